package com.tellanix.ghomelog;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tellanix.ghomelog.util.GalmeRaClientLog;
import com.tellanix.ghomelog.util.SPUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the record files queued by RecordSaver, one request per file; a file and its queue
 * entry are removed after HTTP 200, a failed one stays queued for the next call.
 */
public class CacheUploadManager {
    private static final CacheUploadManager instance = new CacheUploadManager();

    public static CacheUploadManager getInstance() {
        return instance;
    }

    public void uploadRecordsIfNeeded(Context context) {
        upload(context, "CAN_REPORT_FILES");
    }

    public void uploadErrorRecordsIfNeeded(Context context) {
        upload(context, "CAN_REPORT_ERROR_FILES");
    }

    public void uploadAnrRecordsIfNeeded(Context context) {
        upload(context, "CAN_REPORT_ANR_FILES");
    }

    /**
     * Runs on ExecutorUtil's single thread, as RecordSaver's queueing does.
     */
    private synchronized void upload(Context context, String key) {
        SharedPreferences sp = SPUtils.getGAgentSP(context);
        String queued = sp.getString(key, "");
        if (TextUtils.isEmpty(queued)) {
            return;
        }
        List<String> left = new ArrayList<>();
        for (String name : queued.split(",")) {
            File file = new File(FileHelper.getRecordDir(context), name);
            if (!file.exists()) {
                continue;
            }
            // one record per line; RecordSaver stored each ' as \x27
            String records = FileHelper.readFile(file.getPath()).trim()
                    .replace("\n", ",").replace("\\x27", "'");
            if (records.isEmpty() || UploadManager.getInstance().doUpload(GalmeRaLogConfig.UPLOAD_URL, records)) {
                file.delete();
            } else {
                left.add(name);
            }
        }
        GalmeRaClientLog.d("GalmeRaLog", key + " left: " + left);
        sp.edit().putString(key, TextUtils.join(",", left)).commit();
    }
}
