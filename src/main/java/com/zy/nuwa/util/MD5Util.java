package com.zy.nuwa.util;

import java.security.MessageDigest;

/**
 * Produces the MD5 digest of a string as uppercase hex.
 */
public class MD5Util {
    // 用来将字节转换成 16 进制表示的字符
    private static final char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Each digest byte becomes two hex characters, so the 16-byte digest gives a 32-character
     * string. Returns null after printing the trace if the digest cannot be built.
     */
    public static String getMD5(String string) {
        byte bytes[] = string.getBytes();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // 初始化以及更新摘要或要加密的数据
            messageDigest.update(bytes);
            // 获得摘要
            byte[] md = messageDigest.digest();
            // 将摘要转换成16进制形式
            int j = md.length;
            char str[] = new char[j * 2];
            for (int i = 0, k = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended to int before shifting, so the mask is needed: 0xFF
                // gives 0x0FFFFFFF >>> 4 masked to 0xF, the character 'F'.
                str[k++] = hexDigits[byte0 >>> 4 & 0x0f];
                str[k++] = hexDigits[byte0 & 0x0f];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
