/*
 * Computes the MD5 of the running app's signing certificate as a lowercase hex string.
 * getApkSignMd5 reads the package's signatures from PackageManager, getMd5 hashes the first
 * certificate's bytes, and bytesToHexString formats the digest. Failures along the way give an
 * empty string or null instead of an exception.
 */
package com.galmera.gameplus.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import java.security.MessageDigest;

public class SignatureUtil {
    /**
     * 字节转为十六进制字符串。
     */
    private static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();

        if (null == bytes || bytes.length == 0) {
            return null;
        }
        for (byte b : bytes) {
            // Masking with 0xFF maps a negative byte to 0–255, and single digits are left-padded,
            // so 0x0A becomes "0a" and each byte gives exactly two characters.
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() < 2) {
                sb.append(0);
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * 字节的md5签名。
     */
    private static String getMd5(byte[] bytes) {
        String md5String = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(bytes);
            // Any exception leaves md5String null, which the caller returns as is.
            md5String = bytesToHexString(md5.digest());
        } catch (Exception ex) {

        }
        return md5String;
    }

    /**
     * 获取当前App的签名的MD5。
     */
    public static String getApkSignMd5(Context context) {
        String pkgName = context.getPackageName();
        if (TextUtils.isEmpty(pkgName)) {
            Log.d("SignatureUtil", "获取签名失败，包名为空");
            return "";
        }
        PackageManager pkManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pkManager.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            if (packageInfo == null) {
                Log.e("SignatureUtil", "信息为 null, 包名 = " + pkgName);
                return "";
            }
        } catch (PackageManager.NameNotFoundException e) {

            Log.e("SignatureUtil", "包名没有找到...");
            return "";
        }
        try {
            // Only the first signature is hashed; a missing or empty signatures array is caught
            // below and yields an empty string.
            return getMd5(packageInfo.signatures[0].toByteArray());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return "";
    }
}
