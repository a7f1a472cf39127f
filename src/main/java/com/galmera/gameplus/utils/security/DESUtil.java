package com.galmera.gameplus.utils.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Request body crypto: 3DES (DESede/ECB/PKCS5Padding), the key being the first 24 bytes of the
 * key string's UTF-8 bytes, cipher text as Base64 (no line breaks).
 */
public class DESUtil {

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        c.init(mode, SecretKeyFactory.getInstance("DESede")
                .generateSecret(new DESedeKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        return c;
    }

    public static String des3encrypt(String plain, String key) throws Exception {
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key)
                .doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String des3decrypt(String data, String key) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, key)
                .doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }
}
