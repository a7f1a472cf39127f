/*
 * Encrypts and decrypts with AES in ECB mode with PKCS5 padding, carrying ciphertext as hex text
 * through MD5Util. The key string's UTF-8 bytes are the raw AES key, so they must be 16, 24 or 32
 * bytes long; any other length ends in a caught InvalidKeyException and a null result.
 */
package com.velrizo.sdk.common;

import com.galmera.gameplus.utils.security.MD5Util;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES Util
 * AES加密模式是：ECB模式
 * 填充类型：PKCS7(Java SDK PKCS5Padding)
 * <p>
 */
public class AESUtil {

    private final static byte[] IV = {0x10, 0x1a, (byte) 0xdd, 0x17, 0x22, 0x7d, (byte) 0xfb, (byte) 0xfc, (byte) 0xf8, (byte) 0xf7, (byte) 0xf1, (byte) 0xb2, 0x5a, (byte) 0xf8, (byte) 0x9d, 0x64};


    /**
     * Expects hex produced by encrypt; a wrong key or corrupt data leads to a padding or
     * block-size error, which is printed and returns null.
     */
    public static byte[] decrypt(String data, String key) {
        try {
            Key keySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] decryptBytes = cipher.doFinal(MD5Util.hexToByte(data));
            return decryptBytes;
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | IllegalBlockSizeException
                | InvalidKeyException | BadPaddingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encrypt(String texts, String key) {
        return encrypt(texts.getBytes(StandardCharsets.UTF_8), key);
    }

    /**
     * Padding always adds 1 to 16 bytes: 5 input bytes give one 16-byte block (32 hex chars),
     * while exactly 16 give two blocks (64 hex chars).
     */
    public static String encrypt(byte[] data, String key) {
        try {
            Key keySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            byte[] encryptBytes = cipher.doFinal(data);
            return MD5Util.toHexString(encryptBytes);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException
                | BadPaddingException e) {
            e.printStackTrace();
        }
        return null;
    }

}
