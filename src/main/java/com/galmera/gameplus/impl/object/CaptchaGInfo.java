package com.galmera.gameplus.impl.object;

/**
 * The captcha answer sent back to the server, in the same shape as the server's CaptchaParams.
 */
public class CaptchaGInfo extends CaptchaParams {
}
