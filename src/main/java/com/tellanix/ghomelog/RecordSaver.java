/*
 * Buffers analytics records as lines in a current record file on the device. Once that file holds
 * enough counted records or its first counted record is five minutes old, it is closed and queued
 * for upload. A single process-wide instance restores the current file name, first-record
 * timestamp and record count from shared preferences, so one file can span app restarts. Public
 * save methods build a record from app, device and event key-value lists, and addRecordAsync hands
 * it to ExecutorUtil, which either appends it through addRecord when caching is on or uploads it
 * directly. Closed file names go into a comma-separated list under CAN_REPORT_FILES, and
 * CacheUploadManager is then asked to upload.
 */
package com.tellanix.ghomelog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tellanix.ghomelog.model.AppInfo;
import com.tellanix.ghomelog.model.DeviceInfo;
import com.tellanix.ghomelog.model.MiscInfo;
import com.tellanix.ghomelog.util.ExecutorUtil;
import com.tellanix.ghomelog.util.GalmeRaClientLog;
import com.tellanix.ghomelog.util.MD5;
import com.tellanix.ghomelog.util.NetworkChecker;
import com.tellanix.ghomelog.util.SPUtils;
import com.tellanix.ghomelog.util.TimeHelper;
import com.tellanix.ghomelog.util.ToString;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class RecordSaver {
    /**
     * Shared preference keys for the current file's state; only the presence of the name key
     * decides whether the constructor restores state or starts a new file.
     */
    private static final String CUR_RECORD_FILE_NAME = "CUR_RECORD_FILE_NAME" + "_GLOG";
    private static final String CUR_RECORD_FILE_FIRST_RECORD_TIMESTAMP = "CUR_RECORD_FILE_FIRST_RECORD_TIMESTAMP";
    private static final String CUR_RECORD_FILE_RECORD_COUNT = "CUR_RECORD_FILE_RECORD_COUNT";


    /**
     * A value of -1 means the current file has no counted record yet, and curRecordFileCanReport
     * skips its age test while the value is not positive.
     */
    private long curRecordFileFirstRecordTimeStamp = -1;
    /**
     * Counts only records of types that addRecord counts toward the current file, and is reset to
     * zero on rotation.
     */
    private int curRecordFileRecordCount = 0;
    private String curRecordFileName;

    /**
     * Held weakly, so every method that needs a Context checks get() and quietly does nothing once
     * it is cleared.
     */
    private final WeakReference<Context> context;
    private final DeviceInfo deviceInfo;
    private AppInfo appInfo;
    /**
     * Volatile together with the double-checked lock in getInstance, so other threads only see a
     * fully constructed instance.
     */
    private static volatile RecordSaver instance;
    private static final Object lock = new Object();

    /**
     * The context argument is used only by the first call; later calls return the existing
     * instance whatever they pass.
     */
    public static RecordSaver getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new RecordSaver(context);
                }
            }
        }
        return instance;
    }

    private RecordSaver(Context context) {
        this.context = new WeakReference<Context>(context);
        deviceInfo = new DeviceInfo(this.context.get());

        SharedPreferences sp = SPUtils.getGAgentSP(this.context.get());
        // The other two values are read with defaults, so a stored name with a missing timestamp
        // gives -1 and a missing count gives 0.
        if (sp.contains(CUR_RECORD_FILE_NAME)) {
            curRecordFileFirstRecordTimeStamp = sp.getLong(CUR_RECORD_FILE_FIRST_RECORD_TIMESTAMP, -1);
            curRecordFileName = sp.getString(CUR_RECORD_FILE_NAME, "");
            curRecordFileRecordCount = sp.getInt(CUR_RECORD_FILE_RECORD_COUNT, 0);
        } else {
            SharedPreferences.Editor editor = sp.edit();
            // No saved state: a random UUID becomes the file name and is persisted with timestamp
            // -1 and count 0.
            curRecordFileName = genNewFileName();
            editor.putString(CUR_RECORD_FILE_NAME, curRecordFileName);
            editor.putLong(CUR_RECORD_FILE_FIRST_RECORD_TIMESTAMP, -1);
            editor.putInt(CUR_RECORD_FILE_RECORD_COUNT, 0);
            editor.apply();
        }
    }

    private String genNewFileName() {
        String uuid = UUID.randomUUID().toString();
        return uuid;
    }

    /**
     * This setter and the three below do nothing until setAppInfo has created appInfo, so
     * setAppInfo must be called first.
     */
    public void setAppOneMd5(String appInfoOneMd5) {
        if (appInfo != null) {
            appInfo.setAppOneMd5(appInfoOneMd5);
        }
    }

    /**
     * Creates a new AppInfo object, so values applied through the setters before this call were
     * applied to the object being replaced.
     */
    public void setAppInfo(Map<String, ?> appInfoCfg) {
        appInfo = new AppInfo(appInfoCfg);
    }

    public void setAndroidRndKey(String androidRndKey) {
        if (appInfo != null) {
            appInfo.setAndroidRndKey(androidRndKey);
        }
    }

    public void setFileUUid(String fileUUid) {
        if (appInfo != null) {
            appInfo.setFile_uuid(fileUUid);
        }
    }

    public void setGameId(int gameId) {
        if (appInfo != null) {
            appInfo.setGameId(gameId);
        }
    }

    public void saveError(String errorInfo, long eventTime) {
        // Error records use type 4 and carry the crash text plus its MD5 digest. The other two
        // lists are passed empty to fill the three-list form of ToString.of.
        List<Kv> kvList1 = createSystemKv(4, "Error", eventTime);
        kvList1.add(new Kv("crashinfo", errorInfo));
        kvList1.add(new Kv("crashmd5", MD5.digest(errorInfo)));

        List<Kv> kvList2 = new ArrayList<>(0);
        List<Kv> kvList3 = new ArrayList<>(0);
        String record = ToString.of(kvList1, kvList2, kvList3);
        addRecordAsync(4, record);
    }

    public void saveError(Throwable t, long eventTime) {
        saveError(ToString.of(t), eventTime);
    }

    public void save(int recordType, String event_name, long eventTime, String appLogId) {
        // These overloads all reach the seven-argument save, defaulting closureEventMap to null
        // and canGetDeviceIdInfo to true where they are not given.
        save(recordType, event_name, eventTime, appLogId, -1, null);
    }

    public void save(int recordType, String event_name, long eventTime,
              String appLogId, long ms) {
        save(recordType, event_name, eventTime, appLogId, ms, null);
    }

    public void save(int recordType, String event_name, long eventTime,
              String appLogId, Map<String, Object> closureEventMap) {
        save(recordType, event_name, eventTime, appLogId, -1, closureEventMap);
    }

    public void save(int recordType, String event_name, long eventTime,
              String appLogId, long ms, Map<String, Object> closureEventMap) {
        this.save(recordType, event_name, eventTime, appLogId, -1, closureEventMap, true);
    }

    public void save(int recordType, String event_name, long eventTime,
              String appLogId, Map<String, Object> closureEventMap, boolean canGetDeviceIdInfo) {
        this.save(recordType, event_name, eventTime, appLogId, -1, closureEventMap, canGetDeviceIdInfo);
    }

    public void save(int recordType, String event_name, long eventTime,
              String appLogId, long ms, Map<String, Object> closureEventMap, boolean canGetDeviceIdInfo) {
        Log.d("RecordSaver", "eventName: " + event_name + ", canGetDeviceIdInfo: " + canGetDeviceIdInfo);
        // appInfo is dereferenced without a null check, so setAppInfo must have run before any
        // event is saved.
        List<Kv> appInfoKvList = appInfo.toKvList();
        List<Kv> deviceInfoKvList = deviceInfo.toKvList(canGetDeviceIdInfo);
        ArrayList<Kv> eventInfoKvList = new ArrayList<>();

        eventInfoKvList.add(new Kv("event_name", event_name));
        // Only apiStatic events carry net_type. The network name is looked up once and then reused
        // from the netType field while it is non-empty.
        if ("apiStatic".equals(event_name)) {
            if (netType == null || netType.isEmpty()) {
                this.netType = NetworkChecker.getNetTypeName(context.get());
            }
            eventInfoKvList.add(new Kv("net_type", netType));
        }
        if (closureEventMap != null) {
            for (Map.Entry<String, Object> entry : closureEventMap.entrySet()) {
                String mapKey = entry.getKey();
                // Null map values are stored as an empty string, so every key in the map appears
                // in the record.
                Object mapValue = entry.getValue() == null ? "" : entry.getValue();
                eventInfoKvList.add(new Kv(mapKey, mapValue));
            }
        }

        // Sections are written in the order app info, device info, event info.
        String record = ToString.of(appInfoKvList, deviceInfoKvList, eventInfoKvList);
        addRecordAsync(recordType, record);
    }

    /**
     * Closes the current file by appending its name to CAN_REPORT_FILES. For example, an empty
     * list becomes "a", and a later rotation makes it "a,b". It then resets the in-memory count
     * and timestamp, makes a new UUID name, and stores all of it in one apply.
     */
    final void finishCurRecordFileAndCreateNewOne() {
        Context c = context.get();
        if (c == null) {
            return;
        }

        SharedPreferences sp = SPUtils.getGAgentSP(c);
        String inter = sp.getString("CAN_REPORT_FILES", "");
        if (TextUtils.isEmpty(inter)) {
            inter += curRecordFileName;
        } else {
            inter += "," + curRecordFileName;
        }

        SharedPreferences.Editor editor = sp.edit();
        editor.putString("CAN_REPORT_FILES", inter);
        curRecordFileRecordCount = 0;
        curRecordFileFirstRecordTimeStamp = -1;
        curRecordFileName = genNewFileName();


        editor.putLong(CUR_RECORD_FILE_FIRST_RECORD_TIMESTAMP, -1);
        editor.putInt(CUR_RECORD_FILE_RECORD_COUNT, 0);
        editor.putString(CUR_RECORD_FILE_NAME, curRecordFileName);

        editor.apply();
    }

    // Error是特殊的record。
    private void finishErrorRecordFile(String errorRecordFileName) {
        Context c = context.get();
        if (c == null) {
            return;
        }

        // A null or empty name leaves the CAN_REPORT_ERROR_FILES list unchanged.
        if (TextUtils.isEmpty(errorRecordFileName)) {
            return;
        }
        SharedPreferences sp = SPUtils.getGAgentSP(c);
        String inter = sp.getString("CAN_REPORT_ERROR_FILES", "");
        if (TextUtils.isEmpty(inter)) {
            inter += errorRecordFileName;
        } else {
            inter += "," + errorRecordFileName;
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("CAN_REPORT_ERROR_FILES", inter);
        editor.apply();
    }

    // ANR是特殊的record。
    private void finishAnrRecordFile(String anrRecordFileName) {
        Context c = context.get();
        if (c == null) {
            return;
        }

        // A null or empty name leaves the CAN_REPORT_ANR_FILES list unchanged.
        if (TextUtils.isEmpty(anrRecordFileName)) {
            return;
        }
        SharedPreferences sp = SPUtils.getGAgentSP(c);
        String inter = sp.getString("CAN_REPORT_ANR_FILES", "");
        if (TextUtils.isEmpty(inter)) {
            inter += anrRecordFileName;
        } else {
            inter += "," + anrRecordFileName;
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("CAN_REPORT_ANR_FILES", inter);
        editor.apply();
    }

    /**
     * Runs on an ExecutorUtil task. Record type 4 maps to code 1 and type 14 maps to code 2; every
     * other type keeps the default 666 and goes through the counting path.
     */
    private void addRecord(int recordType, String record) {
        Context c = context.get();
        if (c == null) {
            return;
        }
        GalmeRaClientLog.d("GalmeRaLog", "addRecord: " + record);
        int errTypeCode = 666;//default
        switch (recordType) {
            case 4: {
                errTypeCode = 1;
            }
            break;
            case 14: {
                errTypeCode = 2;
            }
            break;
        }

        // The Java literal becomes the regex replacement \\x27, which writes a backslash followed
        // by x27. For example, it's is stored as it\x27s.
        String afterReplace = record.replaceAll("'", "\\\\x27");
        // Records of every type are appended to the file named by curRecordFileName.
        File recordFile = new File(FileHelper.getRecordDir(c), curRecordFileName);
        if (errTypeCode == 666) {
            FileHelper.saveRecord(afterReplace, new File(FileHelper.getRecordDir(c), curRecordFileName));
        } else {
            FileHelper.saveRecord(afterReplace, recordFile);
        }

        // Codes 1 and 2, and record types 2, 3, 5 and 6 further down, do not raise the count or
        // trigger rotation or upload.
        if (errTypeCode == 1) {
            finishErrorRecordFile(null);
        } else if (errTypeCode == 2) {
            finishAnrRecordFile(null);
        } else {
            // these record types do not count towards the current record file
            if (recordType == 2 ||
                    recordType == 3 ||
                    recordType == 5 ||
                    recordType == 6) {

            }
            //other type
            else {
                // Post-increment: the test sees the old count, so only the first counted record in
                // a file stamps the start time.
                if (curRecordFileRecordCount++ == 0) {
                    curRecordFileFirstRecordTimeStamp = (new Date()).getTime();
                }
                // A file that is full or old enough is closed right away. Otherwise the count is
                // saved and a five-minute timer is armed so the file is still closed if no more
                // records arrive.
                if (curRecordFileCanReport()) {
                    finishCurRecordFileAndCreateNewOne();
                } else {
                    saveCurState();
                    startThreadToReport();
                }

                // 上传缓存记录
                CacheUploadManager cacheUploadManager = CacheUploadManager.getInstance();
                // After each counted record, all three upload queues are offered to
                // CacheUploadManager.
                cacheUploadManager.uploadRecordsIfNeeded(c);
                cacheUploadManager.uploadErrorRecordsIfNeeded(c);
                cacheUploadManager.uploadAnrRecordsIfNeeded(c);
            }
        }
    }

    /**
     * Set while a timer thread is pending, so repeated records do not start more threads.
     */
    volatile boolean hasSchedule = false;

    private void startThreadToReport() {
        final Context cxt = context.get();
        if (cxt == null) {
            return;
        }
        if (!hasSchedule) {
            hasSchedule = true;
            new Thread() {

                @Override
                public void run() {
                    super.run();
                    try {
                        // Sleeps 300000 ms (five minutes), then does rotation and upload on the
                        // executor rather than on this bare thread.
                        Thread.sleep(300000L);
                        ExecutorUtil.execute(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("GalmeRaLog", "timer DO UPLOAD!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                                finishCurRecordFileAndCreateNewOne();
                                // 上传缓存记录
                                CacheUploadManager cacheUploadManager = CacheUploadManager.getInstance();
                                cacheUploadManager.uploadRecordsIfNeeded(cxt);
                                cacheUploadManager.uploadErrorRecordsIfNeeded(cxt);
                                cacheUploadManager.uploadAnrRecordsIfNeeded(cxt);
                            }
                        });
                        // Cleared after the task is submitted, so the next counted record can arm
                        // a new timer. If sleep throws, the flag stays set.
                        hasSchedule = false;
                    } catch (Exception e) {
                        Log.e("pv exception", e.toString());
                    }
                }
            }.start();
        }

    }

    private boolean curRecordFileCanReport() {
        // For example, a file whose first counted record was at time t is closed by any counted
        // record at t+300000 ms or later, or as soon as the count reaches MAX_REPORT_SIZE.
        return curRecordFileRecordCount >= GalmeRaLogConfig.MAX_REPORT_SIZE ||
                (curRecordFileFirstRecordTimeStamp > 0 &&
                        (new Date()).getTime() - curRecordFileFirstRecordTimeStamp >= 300000L);
    }

    private void saveCurState() {
        Context c = context.get();
        if (c == null) {
            return;
        }

        SharedPreferences.Editor editor = SPUtils.getEditor(c);
        editor.putLong(CUR_RECORD_FILE_FIRST_RECORD_TIMESTAMP, curRecordFileFirstRecordTimeStamp);
        editor.putInt(CUR_RECORD_FILE_RECORD_COUNT, curRecordFileRecordCount);
        // Uses commit, a synchronous write on this executor thread, so the count and timestamp are
        // on disk before startThreadToReport runs.
        editor.commit();
    }

    private void addRecordAsync(final int recordType, final String record) {
        if (context.get() == null) {
            return;
        }
        // With IS_CACHE the record goes into the file pipeline. Otherwise it is sent straight to
        // UPLOAD_URL and never counted or rotated.
        if (GalmeRaLogConfig.IS_CACHE) {
            ExecutorUtil.execute(new Runnable() {
                @Override
                public void run() {
                    addRecord(recordType, record);
                }
            });
        } else {
            ExecutorUtil.execute(new Runnable() {
                @Override
                public void run() {
                    UploadManager.getInstance().doUpload(GalmeRaLogConfig.UPLOAD_URL, record);
                }
            });
        }

        // In test mode each record is also written to GPOPGUIDLog.txt and sent to a second upload
        // URL, in addition to the path chosen above.
        if (GalmeRaLogConfig.IS_GPOP_TEST) {
            ExecutorUtil.execute(new Runnable() {
                @Override
                public void run() {
                    //here write new logs
                    FileHelper.writeFileSD(context.get(), "GPOPGUIDLog.txt", record);
                    UploadManager.getInstance().doUpload(GalmeRaLogConfig.GPOP_UPLOAD_URL, record);
                }
            });
        }
    }

    private List<Kv> createSystemKv(int recordType, String event_name, long eventTime) {
        // System key-value lists carry no app log id or duration, so those arguments are passed as
        // null and -1.
        return createDeviceInfoKv(recordType, event_name, eventTime, null, -1);
    }

    private List<Kv> createDeviceInfoKv(int recordType, String event_name,
                                        long eventTime, String appLogId, long ms) {
        List<Kv> list = new ArrayList<Kv>();
        list.add(new Kv("timestamp", TimeHelper.getISO8601Timestamp(eventTime)));
        list.add(new Kv("event_time", TimeHelper.longToTimeString(eventTime)));
        list.add(new Kv("device_model", Build.MODEL));
        list.add(new Kv("os_name", "Android"));
        list.add(new Kv("os_version", Build.VERSION.RELEASE));

        // Without a Context the list keeps only the time, model and OS fields, and the country and
        // timezone entries are left out.
        Context c = context.get();
        if (c == null) {
            return list;
        }

        // Only the first element of the array from getCountryAndLanguage is recorded, under
        // os_country.
        list.add(new Kv("os_country", MiscInfo.getCountryAndLanguage(c)[0]));
        list.add(new Kv("os_timezone", MiscInfo.getTimeZone(c)));

        return list;
    }

    /**
     * Empty until the first apiStatic event fills it in; it is public, so it can be set from
     * outside before then.
     */
    public String netType = "";

    public void saveAppInfo(long eventTime, String readyPkgName, String pkgNameList, String carrierMd5) {
        // App info records use type 2, which is excluded from the count, so they never cause
        // rotation by themselves.
        List<Kv> list = createSystemKv(2, "AppInfo", eventTime);
        // Needs setAppInfo to have run first, since appInfo is used without a null check.
        appInfo.setPhoneMd5(readyPkgName, pkgNameList, carrierMd5);
        String record = ToString.of(list,
                deviceInfo.toKvList(),
                appInfo.toKvList());

        addRecordAsync(2, record);
    }

    public void saveDeviceIdServer(String deviceIdServer) {
        if (deviceInfo == null) {
            return;
        }

        deviceInfo.setDeviceIdServer(deviceIdServer);
    }

    public void saveOaid(String oaid) {
        // The OAID is stored in the global config before the null check, so it is kept even when
        // deviceInfo is missing.
        GalmeRaLogConfig.OAID_STR = oaid;
        if (deviceInfo == null) {
            return;
        }

        deviceInfo.setOaidKey(oaid);
    }
}
