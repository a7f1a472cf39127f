/*
 * Holds the app and SDK identity of a report and turns it into key-value pairs for the log
 * payload. The constructor copies what it can from a map, and setters fill hashes and ids later.
 * toKvList writes each field under its wire name from Key, leaving product_id and gpop_guid out
 * when they are empty.
 */
package com.tellanix.ghomelog.model;

import android.text.TextUtils;

import com.tellanix.ghomelog.Kv;
import com.tellanix.ghomelog.Kvable;
import com.tellanix.ghomelog.util.ToString;
import com.tellanix.ghomelog.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppInfo implements Kvable {
    public int gameId;
    public int sdkAppId;
    public String sdkVersion;
    public String appVersion;
    public String phoneMd5;
    public String midMd5;
    public String sndaIdMd5;
    public String packageName;
    public String productId;
    public String channelId;
    public String subChannelId;
    public String channehId;
    public String subChannehId;
    /**
     * Defaults are "" rather than null; toKvList's emptiness check on file_uuid treats a never-set
     * value like an empty one.
     */
    public String androidRndKey = "";
    public String appOneMd5 = "";
    public String file_uuid = "";

    /**
     * Wire names used by toKvList; file_uuid is written as "gpop_guid", and platform has no
     * matching field.
     */
    private static final class Key {
        public static final String gameId = "game_id";
        public static final String sdkAppId = "sdk_appid";
        public static final String sdkVersion = "sdk_version";
        public static final String appVersion = "app_version";
        public static final String phoneMd5 = "phone_md5";
        public static final String midMd5 = "mid_md5";
        public static final String sndaIdMd5 = "sndaid_md5";
        public static final String packageName = "package_name";
        public static final String channelId = "channel_id";
        public static final String subChannelId = "sub_channel_id";
        public static final String channehId = "channeh_id";
        public static final String subChannehId = "sub_channeh_id";
        public static final String androidRndKey = "android_rndkey";
        public static final String appOneMd5 = "appone_md5";
        public static final String productId = "product_id";
        public static final String platform = "platform";
        public static final String file_uuid = "gpop_guid";
    }

    /**
     * Reads fields in order and stops at the first failure. A missing gameId or sdkAppId unboxes
     * null and throws NullPointerException, and a value of the wrong type throws
     * ClassCastException; the catch leaves every later field at its default. Example: a map
     * without "sdkAppId" sets gameId and nothing after it. A null map leaves every field at its
     * default.
     */
    public AppInfo(Map<String, ?> info) {
        try {
            if (info == null) {
                return;
            }
            this.gameId = (Integer) (info.get("gameId"));
            this.sdkAppId = (Integer) (info.get("sdkAppId"));
            this.sdkVersion = (String) (info.get("sdkVersion"));
            this.channelId = (String) (info.get("channelId"));
            this.subChannelId = (String) (info.get("subChannelId"));
            this.appVersion = (String) (info.get("appVersion"));
            this.channehId = (String) (info.get("channehId"));
            this.subChannehId = (String) (info.get("subChannehId"));
            // The optional keys are read only when present, so an absent file_uuid keeps ""
            // instead of becoming null.
            if (info.containsKey("productId")) {
                this.productId = (String) (info.get("productId"));
            }
            if (info.containsKey("file_uuid")) {
                this.file_uuid = (String) (info.get("file_uuid"));
            }
            if (info.containsKey("packageName")) {
                this.packageName = (String) (info.get("packageName"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setGameId(int gameId) {
        // This setter always gives both ids the same value.
        this.gameId = this.sdkAppId = gameId;
    }

    public void setPhoneMd5(String phoneMd5, String midMd5, String sndaIdMd5) {
        this.phoneMd5 = phoneMd5;
        this.midMd5 = midMd5;
        this.sndaIdMd5 = sndaIdMd5;
    }

    public void setAppOneMd5(String appOneMd5) {
        this.appOneMd5 = appOneMd5;
    }

    public void setAndroidRndKey(String androidRndKey) {
        this.androidRndKey = androidRndKey;
    }

    public void setFile_uuid(String file_uuid) {
        this.file_uuid = file_uuid;
    }

    @Override
    public List<Kv> toKvList() {
        // The first 15 entries appear in every list in this fixed order, with platform always 1;
        // product_id and gpop_guid follow only when non-empty.
        List<Kv> list = new ArrayList<Kv>();
        list.add(new Kv(Key.gameId, this.gameId));
        list.add(new Kv(Key.sdkAppId, this.sdkAppId));
        list.add(new Kv(Key.sdkVersion, Utils.getStringDefaultEmpty(this.sdkVersion)));
        list.add(new Kv(Key.appVersion, Utils.getStringDefaultEmpty(this.appVersion)));
        list.add(new Kv(Key.phoneMd5, Utils.getStringDefaultEmpty(this.phoneMd5)));
        list.add(new Kv(Key.midMd5, Utils.getStringDefaultEmpty(this.midMd5)));
        list.add(new Kv(Key.sndaIdMd5, Utils.getStringDefaultEmpty(this.sndaIdMd5)));
        list.add(new Kv(Key.packageName, Utils.getStringDefaultEmpty(this.packageName)));
        list.add(new Kv(Key.channelId, Utils.getStringDefaultEmpty(this.channelId)));
        list.add(new Kv(Key.subChannelId, Utils.getStringDefaultEmpty(this.subChannelId)));
        list.add(new Kv(Key.channehId, Utils.getStringDefaultEmpty(this.channehId)));
        list.add(new Kv(Key.subChannehId, Utils.getStringDefaultEmpty(this.subChannehId)));
        list.add(new Kv(Key.androidRndKey, Utils.getStringDefaultEmpty(this.androidRndKey)));
        list.add(new Kv(Key.appOneMd5, Utils.getStringDefaultEmpty(this.appOneMd5)));
        list.add(new Kv(Key.platform, Integer.valueOf(1)));
        if (!TextUtils.isEmpty(productId)) {
            list.add(new Kv(Key.productId, productId));
        }
        if (!TextUtils.isEmpty(file_uuid)) {
            list.add(new Kv(Key.file_uuid, file_uuid));
        }
        return list;
    }

    @Override
    public String toString() {
        return ToString.of(this);
    }
}
