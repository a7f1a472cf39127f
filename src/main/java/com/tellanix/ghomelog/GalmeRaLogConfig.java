package com.tellanix.ghomelog;

public class GalmeRaLogConfig {
    /**
     * true: records go to the record file and are uploaded in batches; false: each is posted at once.
     */
    public static boolean IS_CACHE = true;
    public static boolean IS_GPOP_TEST = false;
    public static int MAX_REPORT_SIZE = 10;
    public static String UPLOAD_URL = "";
    public static String GPOP_UPLOAD_URL = "";
    public static String OAID_STR = "";
}
