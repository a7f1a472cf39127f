/*
 * Holds app configuration values as private fields exposed through getters and, for most fields,
 * setters, with no validation or conversion. Flags, counts and versions are kept as strings, so
 * callers compare or parse them. Unset string fields read as the empty string or a fixed default,
 * while the arrays, the prompts object and pt_register_type read as null and the ints as 0.
 * toString prints most fields for logging.
 */
package com.galmera.gameplus.impl.object;

import java.util.Arrays;

public class AppConfigurationResponse {

    /**
     * String fields start as "", so their getters return an empty string rather than null when
     * nothing is assigned, unless a setter later stored null.
     */
    private String display_thirdaccout = "";
    private String tellanix_log_level="";
    private String guest_enable="";
    private String log_level="";
    /**
     * No initializer, so login_button and login_icon stay null until set, and readers must check
     * for null before indexing.
     */
    private String[] login_button;
    private String[] login_icon;
    private String weibo_appKey="";
    private String weibo_redirectUrl="";
    private String weixin_appId = "";
    private String weixin_key = "";
    private String qq_appId = "";
    private String qq_scope = "";
    private String taptap_client_id = "";
    private String taptap_client_token = "";
    /**
     * One of the few fields with a non-empty default: getAgreementVersion returns "1.0.0" when no
     * value was set.
     */
    private String agreementVersion="1.0.0";
    private String daoyu_download_url = "http://download.example/u8000";//道游下载地址
    private String show_guest_confirm="";
    private String voicetip_one="";
    private String voicetip_two="";
    private String voicetip_button="";
    private String login_limit_enable="";
    private String need_float_window_permission="";
    /**
     * Has a getter but no setter, so within this class it stays "" unless written by reflection.
     */
    private String game_name="";
    private String brand_logo="";
    private String brand_name="";
    private String is_match="";
    private String new_device_id_server="";
    /**
     * This field and thirdlogin_change_bind_days default to "1" and "30" as strings. A caller
     * wanting the number 30, for example, must parse it.
     */
    private String force_show_agreement="1";
    private String thirdlogin_change_bind_days="30";
    private String daoyu_clientid="";
    private String wegame_loginUrl = "";
    private String wegame_clientid = "";
    private String wegame_appid="";
    private String wegame_companyId="";
    /**
     * Has a getter but no setter, so it keeps "0" unless written by reflection.
     */
    private String hide_country_code="0";


    /**
     * These five fields have no initializer: the object and String fields start null and the two
     * ints start at 0, so an unset accountDeletionPeriod cannot be told apart from a period of 0.
     */
    private PtInputBoxPrompts pt_input_box_prompts;
    private String pt_register_type;
    private int nvwa_app_uuid_type;
    private String[] official_auth_func;
    private int accountDeletionPeriod;


    public String getHide_country_code() {
        return hide_country_code;
    }

    /**
     * Returns the stored array itself, not a copy, so a caller that edits an element changes this
     * object's configuration too. The same holds for getLogin_icon and getOfficial_auth_func.
     */
    public String[] getLogin_button() {
        return login_button;
    }

    public String[] getLogin_icon() {
        return login_icon;
    }

    public int getAccountDeletionPeriod() {
        return accountDeletionPeriod;
    }

    public String getDaoyu_clientid() {
        return daoyu_clientid;
    }

    public PtInputBoxPrompts getPt_input_box_prompts() {
        return pt_input_box_prompts;
    }

    public String getPt_register_type() {
        return pt_register_type;
    }

    public int getNvwa_app_uuid_type() {
        return nvwa_app_uuid_type;
    }

    public String[] getOfficial_auth_func() {
        return official_auth_func;
    }

    public String getWeibo_appKey() {
        return weibo_appKey;
    }

    public String getWeibo_redirectUrl() {
        return weibo_redirectUrl;
    }

    public String getWeixin_appId() {
        return weixin_appId;
    }

    public String getWeixin_key() {
        return weixin_key;
    }

    public String getQq_appId() {
        return qq_appId;
    }

    public String getQq_scope() {
        return qq_scope;
    }

    public String getVoicetip_button() {
        return voicetip_button;
    }

    public String getTaptap_client_id() {
        return taptap_client_id;
    }

    public String getTaptap_client_token() {
        return taptap_client_token;
    }

    /**
     * Returns "1" when never set, unlike most string getters here, which return "".
     */
    public String getForce_show_agreement() {
        return force_show_agreement;
    }

    public String getVoicetip_one() {
        return voicetip_one;
    }

    public String getNeed_float_window_permission() {
        return need_float_window_permission;
    }

    public String getLog_level(){
        return log_level;
    }

    public String getTellanix_log_level() {
        return tellanix_log_level;
    }

    public String getIs_match() {
        return is_match;
    }

    public String getLogin_limit_enable(){
        return login_limit_enable;
    }

    public String getShow_guest_confirm() {
        return show_guest_confirm;
    }

    public String getDisplay_thirdaccout() {
        return display_thirdaccout;
    }

    public String getNew_device_id_server() {
        return new_device_id_server;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getBrand_logo() {
        return brand_logo;
    }

    public String getAgreementVersion() {
        return agreementVersion;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getDaoyu_download_url() {
        return daoyu_download_url;
    }

    public String getGuest_enable() {
        return guest_enable;
    }

    /**
     * Returns a string, "30" by default, so callers convert it before using it as a number.
     */
    public String getThirdlogin_change_bind_days() {
        return thirdlogin_change_bind_days;
    }

    public String getVoicetip_two() {
        return voicetip_two;
    }

    public String getWegame_loginUrl() {
        return wegame_loginUrl;
    }

    public String getWegame_clientid() {
        return wegame_clientid;
    }

    public String getWegame_appid() {
        return wegame_appid;
    }

    public String getWegame_companyId() {
        return wegame_companyId;
    }

    /**
     * Keeps the passed array reference, so later edits by the caller to that array show through
     * getLogin_button.
     */
    public void setLogin_button(String[] login_button) {
        this.login_button = login_button;
    }

    public void setLogin_icon(String[] login_icon) {
        this.login_icon = login_icon;
    }

    public void setAccountDeletionPeriod(int accountDeletionPeriod) {
        this.accountDeletionPeriod = accountDeletionPeriod;
    }

    public void setDaoyu_clientid(String daoyu_clientid) {
        this.daoyu_clientid = daoyu_clientid;
    }

    public void setNvwa_app_uuid_type(int nvwa_app_uuid_type) {
        this.nvwa_app_uuid_type = nvwa_app_uuid_type;
    }

    public void setPt_register_type(String pt_register_type) {
        this.pt_register_type = pt_register_type;
    }

    public void setPt_input_box_prompts(PtInputBoxPrompts pt_input_box_prompts) {
        this.pt_input_box_prompts = pt_input_box_prompts;
    }

    public void setOfficial_auth_func(String[] official_auth_func) {
        this.official_auth_func = official_auth_func;
    }

    public void setVoicetip_button(String voicetip_button) {
        this.voicetip_button = voicetip_button;
    }


    public void setLogin_limit_enable(String login_limit_enable) {
        this.login_limit_enable = login_limit_enable;
    }

    public void setVoicetip_one(String voicetip_one) {
        this.voicetip_one = voicetip_one;
    }

    public void setTaptap_client_id(String taptap_client_id) {
        this.taptap_client_id = taptap_client_id;
    }

    public void setTaptap_client_token(String taptap_client_token) {
        this.taptap_client_token = taptap_client_token;
    }

    /**
     * Any string can be stored, including null, which replaces the "1" default.
     */
    public void setForce_show_agreement(String force_show_agreement) {
        this.force_show_agreement = force_show_agreement;
    }

    public void setVoicetip_two(String voicetip_two) {
        this.voicetip_two = voicetip_two;
    }

    public void setIs_match(String is_match) {
        this.is_match = is_match;
    }


    public void setBrand_logo(String brand_logo) {
        this.brand_logo = brand_logo;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setNew_device_id_server(String new_device_id_server) {
        this.new_device_id_server = new_device_id_server;
    }

    public void setShow_guest_confirm(String show_guest_confirm) {
        this.show_guest_confirm = show_guest_confirm;
    }

    public void setNeed_float_window_permission(String need_float_window_permission) {
        this.need_float_window_permission = need_float_window_permission;
    }

    public void setQq_scope(String qq_scope) {
        this.qq_scope = qq_scope;
    }

    public void setWeixin_appId(String weixin_appId) {
        this.weixin_appId = weixin_appId;
    }

    public void setWeixin_key(String weixin_key) {
        this.weixin_key = weixin_key;
    }

    public void setLog_level(String log_level) {
        this.log_level = log_level;
    }

    public void setWeibo_appKey(String weibo_appKey) {
        this.weibo_appKey = weibo_appKey;
    }

    public void setWeibo_redirectUrl(String weibo_redirectUrl) {
        this.weibo_redirectUrl = weibo_redirectUrl;
    }

    public void setQq_appId(String qq_appId) {
        this.qq_appId = qq_appId;
    }

    public void setAgreementVersion(String agreementVersion) {
        this.agreementVersion = agreementVersion;
    }

    public void setTellanix_log_level(String tellanix_log_level) {
        this.tellanix_log_level = tellanix_log_level;
    }

    public void setDaoyu_download_url(String daoyu_download_url) {
        this.daoyu_download_url = daoyu_download_url;
    }

    public void setGuest_enable(String guest_enable) {
        this.guest_enable = guest_enable;
    }

    public void setDisplay_thirdaccout(String display_thirdaccout) {
        this.display_thirdaccout = display_thirdaccout;
    }

    public void setWegame_appid(String wegame_appid) {
        this.wegame_appid = wegame_appid;
    }

    public void setWegame_clientid(String wegame_clientid) {
        this.wegame_clientid = wegame_clientid;
    }

    public void setWegame_companyId(String wegame_companyId) {
        this.wegame_companyId = wegame_companyId;
    }

    public void setWegame_loginUrl(String wegame_loginUrl) {
        this.wegame_loginUrl = wegame_loginUrl;
    }

    public void setThirdlogin_change_bind_days(String thirdlogin_change_bind_days) {
        this.thirdlogin_change_bind_days = thirdlogin_change_bind_days;
    }

    /**
     * Prints the login arrays with Arrays.toString, which gives "null" for an unset array. The
     * value of wegame_loginUrl appears under the label wegame_redirectUrl. taptap_client_id,
     * taptap_client_token, hide_country_code, pt_input_box_prompts, pt_register_type,
     * nvwa_app_uuid_type, official_auth_func and accountDeletionPeriod are not printed.
     */
    @Override
    public String toString() {
        return "AppConfigurationResponse{display_thirdaccout='" + display_thirdaccout + '\'' + ", tellanix_log_level='" + tellanix_log_level + '\'' + ", guest_enable='" + guest_enable + '\'' + ", log_level='" + log_level + '\'' + ", weibo_appKey='" + weibo_appKey + '\'' + ", weibo_redirectUrl='" + weibo_redirectUrl + '\'' + ", weixin_appId='" + weixin_appId + '\'' + ", weixin_key='" + weixin_key + '\'' + ", qq_appId='" + qq_appId + '\'' + ", qq_scope='" + qq_scope + '\'' + ", agreementVersion='" + agreementVersion + '\'' + ", daoyu_download_url='" + daoyu_download_url + '\'' + ", show_guest_confirm='" + show_guest_confirm + '\'' + ", voicetip_one='" + voicetip_one + '\'' + ", voicetip_two='" + voicetip_two + '\'' + ", voicetip_button='" + voicetip_button + '\'' + ", login_limit_enable='" + login_limit_enable + '\'' + ", need_float_window_permission='" + need_float_window_permission + '\'' + ", game_name='" + game_name + '\'' + ", brand_logo='" + brand_logo + '\'' + ", brand_name='" + brand_name + '\'' + ", is_match='" + is_match + '\'' + ", new_device_id_server='" + new_device_id_server + '\'' + ", force_show_agreement='" + force_show_agreement + '\'' + ", thirdlogin_change_bind_days='" + thirdlogin_change_bind_days + '\'' + ", daoyu_clientid='" + daoyu_clientid + '\'' + ", wegame_redirectUrl='" + wegame_loginUrl + '\'' + ", wegame_clientid='" + wegame_clientid + '\'' + ", wegame_appid='" + wegame_appid + '\'' + ", wegame_companyId='" + wegame_companyId + '\'' + ", login_button=" + Arrays.toString(login_button) + ", login_icon=" + Arrays.toString(login_icon) + '}';
    }
}
