package com.velrizo.gshare.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class GShareBitmapUtils {

    /**
     * Writes the bitmap as JPEG to path; false (and nothing written) for a null bitmap or a failed write.
     */
    public static boolean saveBitmapFile(Bitmap bitmap, String path) {
        if (null == bitmap) {
            GShareBaseUtility.doLogger("save bitmap failed, the bitmap is null.");
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            GShareBaseUtility.doLogger("save bitmap to " + path + " failed: " + e.getMessage());
            return false;
        }
    }
}
