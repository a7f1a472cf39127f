/*
 * Holds the captcha's gtData, read directly or through getGtData.
 */
package com.galmera.gameplus.impl.object;

public class CaptchaParams {
    public GTData gtData;

    public GTData getGtData() {
        return gtData;
    }
}
