/*
 * Public-field holder for one string, deletionRegisterTime, with no accessors.
 */
package com.galmera.gameplus.impl.object;

public class DeleAcctCompleteResp {
    public String deletionRegisterTime;
}
