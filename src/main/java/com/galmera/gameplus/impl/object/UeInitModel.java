/*
 * Plain holder of six public init values, with no methods or logic.
 */
package com.galmera.gameplus.impl.object;

public class UeInitModel {
    public String key;
    public String license;
    public String westoneAppId;
    public String passportIdAuth;
    public int operationModel;
    public String ueFlowId;
}
