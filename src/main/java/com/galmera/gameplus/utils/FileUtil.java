/*
 * File helpers for existence and emptiness checks, delete, rename and three I/O paths. writeFile
 * overwrites a file under internal storage synchronously. writeFileSD appends one line under a
 * GGHome folder in the first external files directory on a background executor. readFileAsString
 * reads a whole file through a growing buffer.
 */
package com.galmera.gameplus.utils;

import android.content.Context;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.tellanix.ghomelog.util.ExecutorUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    public static boolean isFileExist(String name) {
        Log.i("FileUtil", "isFileExist, fileName: " + name);
        File file = new File(name);
        return file.exists();
    }

    /**
     * A missing path gives false, and so does a null list(), as for a plain file, so only an
     * existing directory with no entries counts as empty.
     */
    public static boolean isDirectoryEmpty(File file) {
        if (file.exists()) {
            String[] files = file.list();
            return files != null && files.length == 0;
        }
        return false;
    }

    /**
     * After deleting the file, also removes its parent directory if that directory is left empty;
     * only one level is pruned.
     */
    public static void deleteFile(File file) {
        if (!file.exists()) {
            return;
        }
        file.delete();
        File parent = file.getParentFile();
        if (isDirectoryEmpty(parent)) {
            parent.delete();
        }
    }

    public static void renameFile(File oldFile, File newFile) {
        if (oldFile == null) {
            return;
        }
        // Renaming a file onto itself returns early without touching the file system.
        if (oldFile.equals(newFile)) {
            return;
        }
        oldFile.renameTo(newFile);
    }

    public static void writeFile(Context context, String fileName, String content) {
        Log.i("FileUtil", "writeFile, fileName: " + fileName + ", content: " + content);
        String filePath = context.getFilesDir().getAbsolutePath() + File.separator + fileName;
        File file = new File(filePath);
        try {
            // Parent directories are created first so a name such as logs/a.txt can be written;
            // the stream then truncates any existing content.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(filePath);
            try {
                fos.write(content.getBytes());
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static void writeFileSD(Context context, String fileName, String logContent) {
        String absolutePath = ContextCompat.getExternalFilesDirs(context, null)[0].getAbsolutePath();
        absolutePath = absolutePath + File.separator + "GGHome";
        File dirFile = new File(absolutePath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File file = new File(absolutePath, fileName);

        // The directory is prepared on the calling thread but the write runs on ExecutorUtil, so
        // the method returns before the line is written.
        ExecutorUtil.execute(new Runnable() {
            @Override
            public void run() {
                BufferedWriter writer = null;
                try {
                    writer = new BufferedWriter(new FileWriter(file, true));
                    writer.write(logContent);
                    writer.newLine();
                    writer.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        });
    }

    public static String readFileAsString(String fileName, String charsetName) throws IOException {
        InputStream is = new FileInputStream(fileName);
        try {
            int available = is.available();
            // The buffer starts at available() bytes, at least 4096, and doubles whenever fewer
            // than 4096 bytes are free: a 5000-byte file fills it in one read, then it doubles to
            // 10000 so the next read can report the end.
            byte[] bytes = new byte[available < 4096 ? 4096 : available];

            int pos = 0;
            while (true) {
                if (bytes.length - pos < 4096) {
                    byte[] tmp = new byte[bytes.length << 1];
                    System.arraycopy(bytes, 0, tmp, 0, pos);
                    bytes = tmp;
                }
                int read = is.read(bytes, pos, bytes.length - pos);
                if (read <= 0) {
                    break;
                }
                pos += read;
            }

            // Without a charset name the platform default charset decodes the bytes.
            if (charsetName != null) {
                return new String(bytes, 0, pos, charsetName);
            } else {
                return new String(bytes, 0, pos);
            }
        } finally {
            is.close();
        }
    }

}
