/*
 * Holds a trace id and an untyped adInfo object, which readers must cast before use.
 */
package com.galmera.gameplus.impl.object;

public class NvwaParamsInitResponse
{
    public String traceId;
    public Object adInfo;
}
