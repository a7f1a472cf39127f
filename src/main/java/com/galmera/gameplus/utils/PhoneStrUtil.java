/*
 * Validates phone numbers and passwords typed by the user, showing a toast for each rejection, and
 * converts between a country code plus number and one "code-number" string. The getPhoneStr
 * overloads build that dash-joined form, and getPhoneCountryCode, getPhoneNum and maskPhoneNumber
 * split it back apart on "-". getPhoneCountryCode falls back to "+86" when no code can be taken,
 * and getPhone leaves that code off the number.
 */
package com.galmera.gameplus.utils;

import android.app.Activity;
import android.content.Context;

public class PhoneStrUtil {
    /**
     * Returns false after a toast when the password is empty or outside 6 to 30 characters; only
     * the length is checked, not which characters are used.
     */
    public static boolean isPasswordFormatRight(Activity activity, String str) {
        if (StringUtils.isNull(str)) {
            ToastUtil.showMessage(activity, "请输入密码！");
            return false;
        } else if (str.length() < 6 || str.length() > 30) {
            ToastUtil.showMessage(activity, "请输入6-30位字母或数字。");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 手机号格式判断
     *
     * @param mContext
     * @param mCountryCode 区号
     * @param sPhoneNum    手机号
     * @return true，格式错误 false，格式正确
     */
    public static boolean isPhoneFormatWrong(Context mContext, String mCountryCode, String[] sPhoneNum) {
        // Only the first element is validated later; an array of one or two parts passes this
        // guard, and any other length is rejected.
        if (sPhoneNum.length > 2 || sPhoneNum.length == 0) {
            ToastUtil.showMessage(mContext, "请输入正确手机号码。");
            return true;
        }

        // For "+86" the number must be exactly 11 characters, in addition to the general 6 to 15
        // length and digits-only checks below.
        if (mCountryCode.equals("+86")) {
            if (StringUtils.isNULL(sPhoneNum[0]) || sPhoneNum[0].length() != 11) {
                ToastUtil.showMessage(mContext, "请输入正确手机号码。");
                return true;
            }
        }
        if (StringUtils.isNull(sPhoneNum[0]) || sPhoneNum[0].length() < 6 || sPhoneNum[0].length() > 15) {
            ToastUtil.showMessage(mContext, "请输入正确手机号码。");
            return true;
        }
        if (!StringUtils.isNumber(sPhoneNum[0])) {
            ToastUtil.showMessage(mContext, "请输入正确手机号码。");
            return true;
        }
        return false;
    }

    public static boolean isPasswordNull(Activity activity, String str) {
        if (StringUtils.isNull(str)) {
            ToastUtil.showMessage(activity, "请输入密码！");
            return true;
        }
        return false;
    }

    /**
     * Returns the part before the dash, e.g. "+1-5551234" gives "+1", and a string with no dash,
     * such as "+44", is returned whole; an empty input gives "+86".
     */
    public static String getPhoneCountryCode(String countryCode) {
        if (StringUtils.isNull(countryCode)) {
            return "+86";
        } else {
            String[] country = countryCode.split("-");
            if (2 == country.length) {
                return country[0];
            } else {
                if (countryCode.charAt(0) == '-') {
                    return "+86";
                } else {
                    if (country.length > 0) {
                        return country[0];
                    } else {
                        return "";
                    }
                }
            }
        }
    }

    /**
     * Returns the part after the dash when the string splits into exactly two parts, e.g.
     * "+1-5551234" gives "5551234"; a string without a dash, such as "+44", gives "".
     */
    public static String getPhoneNum(String countryCode) {
        if (StringUtils.isNull(countryCode)) {
            return "";
        } else {
            String[] country = countryCode.split("-");
            if (2 == country.length) {
                return country[1];
            } else {
                if (countryCode.charAt(0) == '-') {
                    if (country.length > 0) {
                        return country[0];
                    }
                } else {
                    return "";
                }
            }
        }
        return "";
    }


    /**
     * @param countryCode 选择的国家代码
     * @param phone       输入的手机或者邮箱
     */
    public static String getPhone(String countryCode, String phone) {
        String phoneNum = "";
        // "+86" is dropped, and any other code is prefixed directly with no separator, e.g. "+1"
        // and "5551234" give "+15551234".
        if (countryCode.equals("+86")) {
            phoneNum = phone;
        } else {
            phoneNum = countryCode + phone;
        }
        return phoneNum;
    }

    /**
     * 拼接国家代码或者手机
     *
     * @param isoCode 选项country
     * @return
     */
    public static String getPhoneStr(String isoCode, String phoneNum) {
        String phone = "";
        // Both parts are trimmed before joining, e.g. " +1 " and "5551234 " give "+1-5551234", the
        // form the split methods above expect.
        phone = isoCode.trim() + "-" + phoneNum.trim();
        return phone;
    }

    /**
     * 拼接国家代码或者手机
     *
     * @param countryCode
     * @param phoneNum
     * @return
     */
    public static String getPhoneStr(CharSequence countryCode, CharSequence phoneNum) {
        String phone = "";
        phone = countryCode.toString().trim() + "-" + phoneNum.toString().trim();
        return phone;
    }
    /**
     * 拼接国家代码或者手机
     *
     * @param countryCode
     * @param phoneNum
     * @return
     */
    public static String getPhoneStr(String countryCode, CharSequence phoneNum) {
        String phone = "";
        phone = countryCode.trim() + "-" + phoneNum.toString().trim();
        return phone;
    }

    /**
     * 隐藏手机号
     *
     * @param s
     * @return
     */
    public static String maskPhoneNumber(String s) {
       // For "+86-13812345678" the result is "+86 138****5678": the fourth to seventh characters
       // of the number become asterisks and the code is kept after a space. A number shorter than
       // 8 is returned without the code and unmasked.
       String[] codeAndPhone= s.split("-");
        if(2 == codeAndPhone.length){
            if(codeAndPhone[1].length() < 4 ){ return codeAndPhone[1];}
            if(codeAndPhone[1].length() < 8){return codeAndPhone[1];}
            return  codeAndPhone[0] + " " + codeAndPhone[1].substring(0,3) + "****" + codeAndPhone[1].substring(7);

        }else if(1 == codeAndPhone.length){
            // A bare number is masked only at exactly 11 characters, e.g. "13812345678" becomes
            // "138****5678"; other lengths come back unchanged.
            if(codeAndPhone[0].length() == 11){
                return codeAndPhone[0].substring(0,3) + "****" + codeAndPhone[0].substring(7);
            }else{
                return s;
            }
        }
        return s;
    }
}
