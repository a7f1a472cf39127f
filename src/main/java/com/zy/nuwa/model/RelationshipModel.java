package com.zy.nuwa.model;

public class RelationshipModel {

    public boolean matchResult = false; // 是否匹配成功, true/false
    public String monitorId; // 监测 id
    public String pushToken; // 设备 token
    public String state; // <匹配成功的状态码>
    public String matchError; // <匹配失败的状态码>
    public String tenantId; // 租户号
    public String shortRelationshipId; // 短id
    public String relationshipId; // 长id
}
