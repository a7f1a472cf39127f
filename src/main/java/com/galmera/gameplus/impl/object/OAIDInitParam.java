/*
 * Holds a single public string, oaidCertParam, which is null until assigned.
 */
package com.galmera.gameplus.impl.object;

public class OAIDInitParam
{
    public String oaidCertParam;
}
