package com.tellanix.ghomelog;

import android.content.Context;

import com.galmera.gameplus.utils.FileUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The log's record files; isFileExist and writeFileSD are FileUtil's.
 */
public class FileHelper extends FileUtil {

    public static File getRecordDir(Context context) {
        File dir = new File(context.getFilesDir(), "glog");
        dir.mkdirs();
        return dir;
    }

    /**
     * Appends the record as one line.
     */
    public static void saveRecord(String record, File file) {
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(record + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * "" when the file cannot be read.
     */
    public static String readFile(String path) {
        try {
            return readFileAsString(path, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
