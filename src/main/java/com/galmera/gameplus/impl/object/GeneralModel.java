/*
 * Generic response model that keeps a result and message, plus fields for an image check code, SMS
 * sending and an existing account id. Every String field starts as "" rather than null, so getters
 * return empty text until a setter or a direct field write changes it. Only captchaParams starts
 * as null.
 */
package com.galmera.gameplus.impl.object;

public class GeneralModel {
    /**
     * The only private field, reached just through its getter and setter. The other fields are
     * public and can also be written directly.
     */
    private CaptchaParams captchaParams;
    /**
     * Empty by default. getResult returns the field as is, so a null written here comes back as
     * null.
     */
    public String result = "";
    public String message = "";
    public String existAppMid = "";
    public String checkCodeGuid = "";
    public String checkCodeUrl = "";
    public String nextAction = "";
    public String imagecodeType = "";
    /**
     * Height and width are kept as strings, not numbers, so readers must parse them; for example,
     * "300" becomes 300.
     */
    public String sdg_height = "";
    public String sdg_width = "";
    public String smsSendGuid = "";
    public String lastSafePhone = "";

    public CaptchaParams getCaptchaParams() {
        return captchaParams;
    }

    public String getCheckCodeGuid() {
        return checkCodeGuid;
    }

    public String getCheckCodeUrl() {
        return checkCodeUrl;
    }

    public String getExistAppMid() {
        return existAppMid;
    }

    public String getImagecodeType() {
        return imagecodeType;
    }

    public String getLastSafePhone() {
        return lastSafePhone;
    }

    public String getMessage() {
        return message;
    }

    public String getNextAction() {
        return nextAction;
    }

    public String getResult() {
        return result;
    }

    public String getSdg_height() {
        return sdg_height;
    }

    public String getSdg_width() {
        return sdg_width;
    }

    public String getSmsSendGuid() {
        return smsSendGuid;
    }

    public void setCaptchaParams(CaptchaParams captchaParams) {
        this.captchaParams = captchaParams;
    }

    public void setCheckCodeGuid(String checkCodeGuid) {
        this.checkCodeGuid = checkCodeGuid;
    }

    public void setCheckCodeUrl(String checkCodeUrl) {
        this.checkCodeUrl = checkCodeUrl;
    }

    public void setExistAppMid(String existAppMid) {
        this.existAppMid = existAppMid;
    }

    public void setImagecodeType() {
        this.imagecodeType = imagecodeType;
    }

    public void setLastSafePhone(String lastSafePhone) {
        this.lastSafePhone = lastSafePhone;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNextAction(String nextAction) {
        this.nextAction = nextAction;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSdg_height(String sdg_height) {
        this.sdg_height = sdg_height;
    }

    public void setSdg_width(String sdg_width) {
        this.sdg_width = sdg_width;
    }

    public void setSmsSendGuid(String smsSendGuid) {
        this.smsSendGuid = smsSendGuid;
    }
}
