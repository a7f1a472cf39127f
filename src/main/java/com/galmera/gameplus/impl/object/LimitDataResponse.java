/*
 * Holds a limit message and an int flag isLimit, which is 0 when never set.
 */
package com.galmera.gameplus.impl.object;

public class LimitDataResponse {

    public String limitMsg;
    public int isLimit;


    public int getIsLimit() {
        return isLimit;
    }

    public String getLimitMsg() {
        return limitMsg;
    }

    public void setIsLimit(int isLimit) {
        this.isLimit = isLimit;
    }

    public void setLimitMsg(String limitMsg) {
        this.limitMsg = limitMsg;
    }
}
