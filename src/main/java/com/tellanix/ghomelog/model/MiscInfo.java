/*
 * Captures the locale's country and language and the whole-hour UTC offset once, at construction,
 * and exposes them as three Kv entries. Both lookups go through getLocaleFromUserConfig, which
 * reads the system configuration and falls back to the JVM default locale.
 */
package com.tellanix.ghomelog.model;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.text.TextUtils;

import com.tellanix.ghomelog.Kv;
import com.tellanix.ghomelog.Kvable;
import com.tellanix.ghomelog.util.GalmeRaClientLog;
import com.tellanix.ghomelog.util.ToString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class MiscInfo implements Kvable {
    private static final String TAG = "MiscInfo";
    public String country;
    public String language;
    /**
     * Whole hours east of UTC, standard time only.
     */
    public int time_zone;

    public MiscInfo(Context context) {
        String[] cl = getCountryAndLanguage(context);
        this.country = cl[0];
        this.language = cl[1];
        this.time_zone = getTimeZone(context);

    }

    public static final class Key {
        public static final String country = "country";
        public static final String language = "language";
        public static final String time_zone = "time_zone";
    }

    @Override
    public List<Kv> toKvList() {
        List<Kv> list = new ArrayList<Kv>();
        list.add(new Kv(Key.country, this.country));
        list.add(new Kv(Key.language, this.language));
        list.add(new Kv(Key.time_zone, this.time_zone));
        return list;
    }

    @Override
    public String toString() {
        return ToString.of(this);
    }

    /**
     * @return {国家，语言}
     */
    public static String[] getCountryAndLanguage(Context context) {
        // The elements stay null if an exception escapes below. Otherwise an empty country or
        // language, e.g. the country of a language-only locale such as "en", becomes "Unknown".
        String[] resultLocale = new String[2];
        try {
            Locale locale;
            locale = getLocaleFromUserConfig(context);

            resultLocale[0] = locale.getCountry();
            resultLocale[1] = locale.getLanguage();

            if (TextUtils.isEmpty(resultLocale[0])) {
                resultLocale[0] = "Unknown";
            }
            if (TextUtils.isEmpty(resultLocale[1])) {
                resultLocale[1] = "Unknown";
            }
        } catch (Exception e) {
            GalmeRaClientLog.e(TAG, "error in getLocaleInfo", e);
        }
        return resultLocale;
    }

    private static Locale getLocaleFromUserConfig(Context context) {
        Locale locale = null;
        try {
            Configuration config = new Configuration();
            config.setToDefaults();
            // A null context throws here and is caught, so the method falls back to
            // Locale.getDefault and never returns null.
            Settings.System.getConfiguration(context.getContentResolver(), config);
            locale = config.locale;
        } catch (Exception e) {
            GalmeRaClientLog.e(TAG, "fail to read user config locale");
        }

        if (locale == null) {
            locale = Locale.getDefault();
        }
        return locale;
    }

    public static int getTimeZone(Context context) {
        try {
            Locale locale;
            locale = getLocaleFromUserConfig(context);
            // Calendar.getInstance(locale) uses the default time zone; the locale does not choose
            // the zone.
            TimeZone tz = Calendar.getInstance(locale).getTimeZone();
            // The raw offset excludes daylight saving, and integer division truncates toward zero:
            // UTC+5:30 gives 19800000 / 3600000 = 5, and UTC-3:30 gives -3.
            return tz.getRawOffset() / (1 * 60 * 60 * 1000);
        } catch (Exception e) {
            GalmeRaClientLog.i(TAG, "error in getTimeZone", e);
        }
        return 8; // 没取到默认时区则默认为CST
    }
}
