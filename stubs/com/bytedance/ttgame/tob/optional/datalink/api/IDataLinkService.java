// Stand-in for the Douyin link (GBLink) SDK (not on Maven Central): the game-event reporting service.
package com.bytedance.ttgame.tob.optional.datalink.api;

public interface IDataLinkService {
    boolean onAccountLogin(String userId, long lastLoginTime);

    boolean onAccountRegister(String userId);

    boolean onPay(String userId, String roleId, String orderId, long amountFen, String goodsId, String goodsName, String goodsType);

    boolean onRoleRegister(String userId, String roleId);

    boolean onRoleLogin(String userId, String roleId, long lastLoginTime);

    boolean onGameActive();
}
