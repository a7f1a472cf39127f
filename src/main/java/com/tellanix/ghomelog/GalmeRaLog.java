package com.tellanix.ghomelog;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point of the event log: events become records through RecordSaver and are uploaded to the
 * log host given to init. Calls made before init are dropped.
 */
public class GalmeRaLog {
    private static final String UPLOAD_PATH = "/log/upload";
    private static final int RECORD_TYPE_EVENT = 1;
    private static final int RECORD_TYPE_PAGE_START = 5;
    private static final int RECORD_TYPE_PAGE_END = 6;
    private static RecordSaver saver;

    public static void init(Context context, String host, Map<String, Object> props) {
        GalmeRaLogConfig.UPLOAD_URL = GalmeRaLogConfig.GPOP_UPLOAD_URL = host + UPLOAD_PATH;
        saver = RecordSaver.getInstance(context.getApplicationContext());
        saver.setAppInfo(props);
    }

    /**
     * canGetDid false leaves the device identifiers out of the record.
     */
    public static void onEvent(String tag, Map<String, Object> map, boolean canGetDid) {
        if (saver != null) {
            saver.save(RECORD_TYPE_EVENT, tag, System.currentTimeMillis(), "", map, canGetDid);
        }
    }

    public static void onEvent(Context context, String tag, HashMap<String, Object> map, boolean canGetDid) {
        onEvent(tag, map, canGetDid);
    }

    public static void onPageStart(String cate, String page, String title) {
        savePage(RECORD_TYPE_PAGE_START, cate, page, title);
    }

    public static void onPageEnd(String cate, String page, String title) {
        savePage(RECORD_TYPE_PAGE_END, cate, page, title);
    }

    private static void savePage(int recordType, String cate, String page, String title) {
        if (saver != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("page_name", page);
            map.put("page_title", title);
            saver.save(recordType, cate, System.currentTimeMillis(), "", map);
        }
    }

    public static void reportAppInfo(String phoneMd5, String midMd5, String sndaIdMd5) {
        if (saver != null) {
            saver.saveAppInfo(System.currentTimeMillis(), phoneMd5, midMd5, sndaIdMd5);
        }
    }

    public static void setDeviceIdServer(String deviceIdServer) {
        if (saver != null) {
            saver.saveDeviceIdServer(deviceIdServer);
        }
    }

    public static void setOaidKey(String oaid) {
        if (saver != null) {
            saver.saveOaid(oaid);
        }
    }

    public static void setAndroidRndKey(String key) {
        if (saver != null) {
            saver.setAndroidRndKey(key);
        }
    }

    public static void setAppOneMd5(String md5) {
        if (saver != null) {
            saver.setAppOneMd5(md5);
        }
    }
}
