/*
 * Both directions parse the key in run, process the data in blocks sized from the key's modulus,
 * and join the outputs. encrypt takes UTF-8 text and returns unwrapped Base64; decrypt takes
 * Base64 and returns UTF-8 text. Every call builds a new key and cipher.
 */
package com.drarevio.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * RSA/ECB/PKCS1 with the page's public key (Base64 X.509, PEM lines allowed), in blocks; Base64 text.
 */
public class RSAHelper {

    public static String encrypt(String keyContent, String source) throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException,
            UnsupportedEncodingException, IllegalBlockSizeException, BadPaddingException {
        return Base64.encodeToString(run(Cipher.ENCRYPT_MODE, keyContent, source.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public static String decrypt(String keyContent, String source) throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException,
            UnsupportedEncodingException, IllegalBlockSizeException, BadPaddingException {
        return new String(run(Cipher.DECRYPT_MODE, keyContent, Base64.decode(source, Base64.DEFAULT)), "UTF-8");
    }

    private static byte[] run(int mode, String keyContent, byte[] data) throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException,
            IllegalBlockSizeException, BadPaddingException {
        // Removes PEM header and footer lines and all whitespace before Base64 decoding, so both
        // bare Base64 and PEM text parse.
        byte[] der = Base64.decode(keyContent.replaceAll("-----[^-]+-----|\\s", ""), Base64.DEFAULT);
        // Only X.509-encoded public keys parse here.
        RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        // Plain blocks are the modulus size minus the 11 bytes of PKCS#1 v1.5 padding, and cipher
        // blocks are the full modulus size. For example, a 2048-bit key takes 245 bytes in and
        // gives 256 out, so 500 bytes of text become blocks of 245, 245 and 10, giving 768 bytes
        // of output.
        int block = key.getModulus().bitLength() / 8 - (mode == Cipher.ENCRYPT_MODE ? 11 : 0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Empty input skips the loop and gives an empty array.
        for (int i = 0; i < data.length; i += block) {
            byte[] part = cipher.doFinal(data, i, Math.min(block, data.length - i));
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }
}
