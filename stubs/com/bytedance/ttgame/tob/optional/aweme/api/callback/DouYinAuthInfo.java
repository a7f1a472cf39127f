// Stand-in for the Douyin link (GBLink) SDK (not on Maven Central): a Douyin token the game already holds.
package com.bytedance.ttgame.tob.optional.aweme.api.callback;

public class DouYinAuthInfo {
    public final String accessToken;
    public final String openId;

    public DouYinAuthInfo(String accessToken, String openId) {
        this.accessToken = accessToken;
        this.openId = openId;
    }
}
