package com.tellanix.ghomelog.util;

import com.tellanix.ghomelog.Kv;
import com.tellanix.ghomelog.Kvable;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import org.json.JSONObject;

public class ToString {
    /**
     * One JSON object of all pairs, in order; a later key replaces an earlier one.
     */
    @SafeVarargs
    public static String of(List<Kv>... lists) {
        JSONObject object = new JSONObject();
        try {
            for (List<Kv> list : lists) {
                for (Kv kv : list) {
                    object.put(kv.key, kv.value == null ? "" : kv.value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public static String of(Kvable kvable) {
        return of(kvable.toKvList());
    }

    public static String of(Throwable t) {
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
