/*
 * Public-field holder pairing the deleteFlowId string with the int accountDeletionPeriod.
 */
package com.galmera.gameplus.impl.object;

public class DeleAcctIniResp {
    public String deleteFlowId;
    public int accountDeletionPeriod;
}
