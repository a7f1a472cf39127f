package com.drarevio;

/**
 * Told when the page starts a WeChat payment, before the request goes to WeChat.
 */
public interface WxPayClickListener {
    void onPayClick();
}
