package com.tellanix.ghomelog.util;

import com.zy.nuwa.util.MD5Util;

public class MD5 {
    /**
     * Upper-case hex, like the SDK's other MD5 digests; null digests as "".
     */
    public static String digest(String text) {
        return MD5Util.getMD5(Utils.getStringDefaultEmpty(text));
    }
}
