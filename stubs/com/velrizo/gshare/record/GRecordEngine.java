// Stand-in for the GShare screen-recording engine (MediaProjection recording needs a device that is not here):
// recording is never available; startRecord tells the listener so, and nothing is ever recorded.
package com.velrizo.gshare.record;

import android.app.Activity;
import android.content.Intent;

import com.velrizo.gshare.listener.GShareRecordListener;

public class GRecordEngine {

    public static void initRecordService(Activity activity) {
    }

    public static void destroyRecordService() {
    }

    public static void startRecord(GShareRecordListener listener) {
        if (null != listener) listener.onError("当前环境不支持录屏。");
    }

    public static boolean stopRecord() {
        return false;
    }

    /** 0: not recording. */
    public static int getRecordStatus() {
        return 0;
    }

    public static String getRecordFilePath() {
        return "";
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
