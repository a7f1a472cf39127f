/*
 * Recomputes each expected signature with a local uppercase MD5 helper and compares it with
 * SignUtil's varargs sign, its map sign and paySign with a secret.
 */
package com.galmera.gameplus.utils;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignUtilTest {

    /**
     * Hashes the UTF-8 bytes and prints them as 32 uppercase hex digits; signum 1 keeps the digest
     * positive, and %032X restores leading zeros that BigInteger would drop.
     */
    private static String md5Upper(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        return String.format("%032X", new BigInteger(1, d));
    }

    @Test
    public void signIsUpperMd5OfLowercasedDataThenKey() throws Exception {
        // request signature: data joined, key appended, all lower-cased
        assertEquals(md5Upper("codekey=k1&qrcodeextend=xabckey"), SignUtil.sign("AbcKey", "codeKey=K1", "&qrcodeExtend=X"));
        // the pay page's sign(Map): the sorted query string, no secret
        Map<String, String> order = new HashMap<>();
        order.put("orderid", "O1");
        order.put("areaid", "7");
        // A null value is expected to become an empty one, giving extend= between areaid and
        // orderid in the sorted, lower-cased string.
        order.put("extend", null);
        assertEquals(md5Upper("areaid=7&extend=&orderid=o1"), SignUtil.sign(order));
        assertEquals(md5Upper("ssareaid=7&extend=&orderid=o1ss"), SignUtil.paySign(order, "SS"));
    }
}
