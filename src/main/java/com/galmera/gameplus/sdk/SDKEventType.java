/*
 * Lists SDK event kinds, each carrying a fixed integer typeId from 1 to 11 in declaration order,
 * for callers that need numeric event codes.
 */
package com.galmera.gameplus.sdk;

public enum SDKEventType {
    EVENT_TYPE_INIT(1),
    EVENT_TYPE_REGISTER(2),
    EVENT_TYPE_LOGIN(3),
    EVENT_TYPE_PASS_GUID(4),
    EVENT_TYPE_CREATE_ORDER(5),
    EVENT_TYPE_FIRST_RECHARGE(6),
    EVENT_TYPE_PAY_SUCCESS(7),
    EVENT_TYPE_CREATE_ROLE(8),
    EVENT_TYPE_ENTER_SERVER(9),
    EVENT_TYPE_LEVEL_UP(10),
    EVENT_TYPE_GAME_ACTIVE(11);

    public final int typeId;

    SDKEventType(int typeId) {
        this.typeId = typeId;
    }
}
