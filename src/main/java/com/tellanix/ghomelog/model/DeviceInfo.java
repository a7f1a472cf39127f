/*
 * Collects device identifiers for a report and serializes them. IMEIUtil supplies the raw ids from
 * the held Context, and every id except device_id_server is MD5-digested before it becomes a Kv
 * entry.
 */
package com.tellanix.ghomelog.model;

import android.content.Context;

import com.tellanix.ghomelog.GalmeRaLogConfig;
import com.tellanix.ghomelog.Kv;
import com.tellanix.ghomelog.Kvable;
import com.tellanix.ghomelog.util.MD5;
import com.tellanix.ghomelog.util.ToString;
import com.tellanix.ghomelog.util.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DeviceInfo implements Kvable {
    /**
     * Weak, so holding this object does not keep the Context alive; once the Context has been
     * collected, IMEIUtil receives null.
     */
    private final WeakReference<Context> context;
    public String device_id_server = "";
    public String android_oaid = "";

    public DeviceInfo(Context context) {
        this.context = new WeakReference<Context>(context);
    }

    public void setDeviceIdServer(String device_id_server) {
        this.device_id_server = device_id_server;
    }

    public void setOaidKey(String android_oaid) {
        this.android_oaid = android_oaid;
    }

    private static final class Key {
        public static final String device_id = "device_id";
        public static final String android_id = "android_id";
        public static final String android_oaid = "android_oaid";
        public static final String device_imei = "device_imei";
        public static final String device_id_server = "device_id_server";
    }

    @Override
    public List<Kv> toKvList() {
        return toKvList(true);
    }

    public List<Kv> toKvList(boolean bClient) {
        List<Kv> list = new ArrayList<Kv>();
        // With bClient false the list is empty.
        if (bClient) {
            // With getImei returning "", this digests "-" followed by the Android ID.
            list.add(new Kv(Key.device_id, (MD5.digest(IMEIUtil.getDeviceIdAndroidId(context.get())))));
            list.add(new Kv(Key.android_id, (MD5.digest(IMEIUtil.getAndroidId(context.get())))));
            // Side effect of every client-side call: the raw, undigested OAID is stored in a
            // static config field.
            GalmeRaLogConfig.OAID_STR = android_oaid;
            list.add(new Kv(Key.android_oaid, (MD5.digest(Utils.getStringDefaultEmpty(android_oaid)))));
            list.add(new Kv(Key.device_imei, (MD5.digest(IMEIUtil.getImei(context.get())))));
            list.add(new Kv(Key.device_id_server, Utils.getStringDefaultEmpty(device_id_server)));
        }

        return list;
    }

    @Override
    public String toString() {
        return ToString.of(this);
    }
}
