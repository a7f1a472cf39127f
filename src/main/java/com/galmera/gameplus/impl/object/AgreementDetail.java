package com.galmera.gameplus.impl.object;

/**
 * type 0: text in content, 1: service agreement url, 2: privacy policy url.
 */
public class AgreementDetail {
    public int type;
    public String content;
    public String url;
}
