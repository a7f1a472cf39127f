/*
 * Checks PhoneStrUtil.isPhoneFormatWrong for two country codes, expecting a well-formed number to
 * pass and short, empty or non-digit input to be flagged as wrong.
 */
package com.galmera.gameplus.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhoneStrUtilTest {

    @Test
    public void phoneFormatRules() {
        Context c = RuntimeEnvironment.getApplication();
        // With +86 the eleven-digit number passes, while ten digits, an empty string or a trailing
        // letter are wrong; with +852 six digits pass and five do not.
        assertFalse(PhoneStrUtil.isPhoneFormatWrong(c, "+86", new String[]{"13800138000"}));
        assertTrue(PhoneStrUtil.isPhoneFormatWrong(c, "+86", new String[]{"1380013800"}));
        assertTrue(PhoneStrUtil.isPhoneFormatWrong(c, "+86", new String[]{""}));
        assertTrue(PhoneStrUtil.isPhoneFormatWrong(c, "+86", new String[]{"1380013800a"}));
        assertFalse(PhoneStrUtil.isPhoneFormatWrong(c, "+852", new String[]{"912345"}));
        assertTrue(PhoneStrUtil.isPhoneFormatWrong(c, "+852", new String[]{"91234"}));
    }
}
