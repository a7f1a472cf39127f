/*
 * Keeps a random UUID per installation in a file under the app's files directory and caches it in
 * the static sID. id creates the file on first use and reads it back, so the value survives
 * restarts. resetLogID deletes the file and clears the cache, and the next id call then makes a
 * new UUID.
 */
package com.galmera.gameplus.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class LogIDUtil {
    private static final String INSTALLATION = "YOUYUN_INSTALLATION";
    public static String sID = null;

    /**
     * Synchronized so that two threads cannot both create the file. On any failure sID stays null,
     * null is returned, and the next call tries again.
     */
    public synchronized static String id(Context context) {
        if(sID == null) {
            File file = new File(context.getFilesDir(), INSTALLATION);
            try {
                if (!file.exists()) {
                    writeInstallationFile(file);
                }
                sID = readInstallationFile(file);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return sID;
    }

    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        // The whole file content is the ID, decoded with the platform default charset, the same
        // charset getBytes used when writing it.
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    /**
     * Clears sID before deleting, so an id call that arrives afterwards cannot return the old
     * cached value.
     */
    public static void resetLogID(Context context){
        sID = null;
        File file = new File(context.getFilesDir(), INSTALLATION);
        try {
            if (file.exists()) {
                file.delete();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * If the write or the close fails, the finally closes the stream and deletes the file, so id
     * never reads a partial ID.
     */
    private static void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        String                  id  = UUID.randomUUID().toString();
        boolean written = false;
        try {
            out.write(id.getBytes());
            out.close();
            written = true;
        } finally {
            if (!written) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
                installation.delete();
            }
        }
    }
}
