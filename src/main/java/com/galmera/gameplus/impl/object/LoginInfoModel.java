/*
 * Carries the result of a login call: account and guest ids, keys and tickets, binding and
 * real-name flags, captcha and SMS details, and the next action to take. Most String fields
 * default to "", but nextAction, realInfoNotification, faceInitInfo, inputTapBindPhone,
 * taptapBindKey, oldTaptapName and newTaptapName start as null. isNewUser starts as "0". Eight
 * getters map null to "": autokey, guestId, message, phone, result, subName, ticket and userid.
 * The rest return the field as stored, so callers may see null from them.
 */
package com.galmera.gameplus.impl.object;

public class LoginInfoModel {

    /**
     * Public, so it can be written without the setter. getResult still reports a null here as "".
     */
    public String result = "";
    public String message = "";
    public String userid = "";
    /**
     * isGuest tests whether guestId is non-empty, so the "" default means a fresh model is not a
     * guest.
     */
    public String guestId = "";
    public String subName = "";
    public String phone = "";
    public String is_bind = "";
    public String autokey = "";
    public String ticket = "";
    public String activation = "";
    public String tip = "";
    public String has_realInfo = "";
    public String realInfo_force_pay = "";
    public String realInfo_status_pay = "";
    /**
     * Kept as an int defaulting to 0, unlike flags such as is_bind, which are strings.
     */
    public int hasExtendAccs = 0;
    public String noPassword = "";
    /**
     * Unlike its neighbours, nextAction has no default, so getNextAction returns null until it is
     * set.
     */
    public String nextAction;
    public String imagecodeType = "";
    public String checkCodeUrl = "";
    public String checkCodeGuid = "";
    public String prompt_msg = "";
    /**
     * These four private fields start as null and have plain getters, so readers get null while
     * they are unset.
     */
    private String inputTapBindPhone;
    private String taptapBindKey;
    private String oldTaptapName;
    private String newTaptapName;
    /**
     * Private and defaulting to "0" rather than "". getIsNewUser returns the stored string
     * unchanged.
     */
    private String isNewUser = "0";
    public String subDesc = "";

    /**
     * Height and width are kept as strings; readers convert them, e.g. "300" to 300.
     */
    public String sdg_height = "";
    public String sdg_width = "";

    /**
     * bindPhone and the following binding and phone-change flags are private. The flags are ints
     * defaulting to 0, not strings like the public flags above.
     */
    private String bindPhone = "";
    private int show_bind = 0;
    private int can_skip_bind =0;
    private int skip_period =0;
    private int can_change_phone =0;
    private int isSndaidThird =0;
    private String smsSendGuid = "";
    private String lastSafePhone = "";

    /**
     * Public with no default, so it is null until set, and toString then prints it as null.
     */
    public String realInfoNotification;
    private CaptchaParams captchaParams;
    /**
     * Defaults to 0 and is an int, matching isPt in QuickLoginModel.QuickItem.
     */
    private int isPt = 0;
    /**
     * Held as a raw string rather than a FaceVerifyInitInfo object; nothing in this class parses
     * it.
     */
    private String faceInitInfo;

    public String getActivation() {
        return activation;
    }

    /**
     * Returns "" when autokey is null, for example after setAutokey(null), so the result can be
     * compared without a null check.
     */
    public String getAutokey() {
        return null == autokey ? "" : autokey;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public int getCan_change_phone() {
        return can_change_phone;
    }

    public int getCan_skip_bind() {
        return can_skip_bind;
    }

    public CaptchaParams getCaptchaParams() {
        return captchaParams;
    }

    public String getCheckCodeGuid() {
        return checkCodeGuid;
    }

    public String getCheckCodeUrl() {
        return checkCodeUrl;
    }

    public String getFaceInitInfo() {
        return faceInitInfo;
    }

    public String getGuestId() {
        return null == guestId ? "" : guestId;
    }

    /**
     * Returns 0 for a model whose count was never set.
     */
    public int getHasExtendAccs() {
        return hasExtendAccs;
    }

    public String getHas_realInfo() {
        return has_realInfo;
    }

    public String getImagecodeType() {
        return imagecodeType;
    }

    public String getInputTapBindPhone() {
        return inputTapBindPhone;
    }

    public String getIsNewUser() {
        return isNewUser;
    }

    public int getIsPt() {
        return isPt;
    }

    public int getIsSndaidThird() {
        return isSndaidThird;
    }

    public String getIs_bind() {
        return is_bind;
    }

    public String getLastSafePhone() {
        return lastSafePhone;
    }

    public String getMessage() {
        return null == message ? "" : message;
    }

    public String getNewTaptapName() {
        return newTaptapName;
    }

    public String getNextAction() {
        return nextAction;
    }

    public String getNoPassword() {
        return noPassword;
    }

    public String getOldTaptapName() {
        return oldTaptapName;
    }

    public String getPhone() {
        return null == phone ? "" : phone;
    }

    public String getPrompt_msg() {
        return prompt_msg;
    }

    public String getRealInfoNotification() {
        return realInfoNotification;
    }

    public String getRealInfo_force_pay() {
        return realInfo_force_pay;
    }

    public String getRealInfo_status_pay() {
        return realInfo_status_pay;
    }

    public String getResult() {
        return null == result ? "" : result;
    }

    public String getSdg_height() {
        return sdg_height;
    }

    public String getSdg_width() {
        return sdg_width;
    }

    public int getShow_bind() {
        return show_bind;
    }

    public int getSkip_period() {
        return skip_period;
    }

    public String getSmsSendGuid() {
        return smsSendGuid;
    }

    public String getSubDesc() {
        return subDesc;
    }

    public String getSubName() {
        return null == subName ? "" : subName;
    }

    public String getTaptapBindKey() {
        return taptapBindKey;
    }

    public String getTicket() {
        return null == ticket ? "" : ticket;
    }

    public String getTip() {
        return tip;
    }

    public String getUserid() {
        return null == userid ? "" : userid;
    }

    /**
     * True for any non-empty guestId, including whitespace. It calls isEmpty on the field directly
     * rather than through getGuestId, so guestId must not be null when this runs.
     */
    public boolean isGuest() {
        return !guestId.isEmpty();
    }

    public void setActivation(String activation) {
        this.activation = activation;
    }

    /**
     * Stores the value unchecked, null included; only getAutokey maps null to "".
     */
    public void setAutokey(String autokey) {
        this.autokey = autokey;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public void setCan_change_phone(int can_change_phone) {
        this.can_change_phone = can_change_phone;
    }

    public void setCan_skip_bind(int can_skip_bind) {
        this.can_skip_bind = can_skip_bind;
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

    public void setFaceInitInfo(String faceInitInfo) {
        this.faceInitInfo = faceInitInfo;
    }

    /**
     * Stores the value unchecked. getGuestId turns a null here into "", but isGuest reads the raw
     * field.
     */
    public void setGuestId(String guestId) {
        this.guestId = guestId;
    }

    public void setHasExtendAccs(int hasExtendAccs) {
        this.hasExtendAccs = hasExtendAccs;
    }

    public void setHas_realInfo(String has_realInfo) {
        this.has_realInfo = has_realInfo;
    }

    public void setImagecodeType() {
        this.imagecodeType = imagecodeType;
    }

    public void setInputTapBindPhone(String inputTapBindPhone) {
        this.inputTapBindPhone = inputTapBindPhone;
    }

    /**
     * Replaces the "0" default. Passing null makes getIsNewUser return null.
     */
    public void setIsNewUser(String isNewUser) {
        this.isNewUser = isNewUser;
    }

    public void setIsPt(int isPt) {
        this.isPt = isPt;
    }

    public void setIsSndaidThird(int isSndaidThird) {
        this.isSndaidThird = isSndaidThird;
    }

    public void setIs_bind(String is_bind) {
        this.is_bind = is_bind;
    }

    public void setLastSafePhone(String lastSafePhone) {
        this.lastSafePhone = lastSafePhone;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNewTaptapName(String newTaptapName) {
        this.newTaptapName = newTaptapName;
    }

    public void setNextAction(String nextAction) {
        this.nextAction = nextAction;
    }

    public void setNoPassword(String noPassword) {
        this.noPassword = noPassword;
    }

    public void setOldTaptapName(String oldTaptapName) {
        this.oldTaptapName = oldTaptapName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPrompt_msg(String prompt_msg) {
        this.prompt_msg = prompt_msg;
    }

    public void setRealInfoNotification(String realInfoNotification) {
        this.realInfoNotification = realInfoNotification;
    }

    public void setRealInfo_force_pay(String realInfo_force_pay) {
        this.realInfo_force_pay = realInfo_force_pay;
    }

    public void setRealInfo_status_pay(String realInfo_status_pay) {
        this.realInfo_status_pay = realInfo_status_pay;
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

    public void setShow_bind(int show_bind) {
        this.show_bind = show_bind;
    }

    public void setSkip_period(int skip_period) {
        this.skip_period = skip_period;
    }

    public void setSmsSendGuid(String smsSendGuid) {
        this.smsSendGuid = smsSendGuid;
    }

    public void setSubDesc(String subDesc) {
        this.subDesc = subDesc;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setTaptapBindKey(String taptapBindKey) {
        this.taptapBindKey = taptapBindKey;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Builds a debug string from most fields, with null strings printed as null and captchaParams
     * rendered through its own toString. It leaves out inputTapBindPhone, taptapBindKey,
     * oldTaptapName, newTaptapName, smsSendGuid, lastSafePhone, isPt and faceInitInfo.
     */
    @Override
    public String toString() {
        return "LoginInfoModel{" +
                "result='" + result + '\'' +
                ", message='" + message + '\'' +
                ", userid='" + userid + '\'' +
                ", guestId='" + guestId + '\'' +
                ", subName='" + subName + '\'' +
                ", phone='" + phone + '\'' +
                ", is_bind='" + is_bind + '\'' +
                ", autokey='" + autokey + '\'' +
                ", ticket='" + ticket + '\'' +
                ", activation='" + activation + '\'' +
                ", tip='" + tip + '\'' +
                ", has_realInfo='" + has_realInfo + '\'' +
                ", isNewUser='" + isNewUser + '\'' +
                ", realInfo_force_pay='" + realInfo_force_pay + '\'' +
                ", realInfo_status_pay='" + realInfo_status_pay + '\'' +
                ", hasExtendAccs=" + hasExtendAccs + '\'' +
                ", noPassword='" + noPassword + '\'' +
                ", nextAction='" + nextAction + '\'' +
                ", imagecodeType='" + imagecodeType + '\'' +
                ", checkCodeUrl='" + checkCodeUrl + '\'' +
                ", checkCodeGuid='" + checkCodeGuid + '\'' +
                ", prompt_msg='" + prompt_msg + '\'' +
                ", subDesc='" + subDesc + '\'' +
                ", sdg_height='" + sdg_height + '\'' +
                ", sdg_width='" + sdg_width + '\'' +
                ", bindPhone='" + bindPhone + '\'' +
                ", show_bind=" + show_bind + '\'' +
                ", can_skip_bind=" + can_skip_bind +
                ", skip_period=" + skip_period + '\'' +
                ", can_change_phone=" + can_change_phone +
                ", isSndaidThird=" + isSndaidThird +
                ", captchaParams=" + captchaParams +
                ", realInfoNotification='" + realInfoNotification + '\'' +
                '}';
    }
}
