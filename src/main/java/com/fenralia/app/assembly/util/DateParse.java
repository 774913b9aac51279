package com.fenralia.app.assembly.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateParse {

    /** The time in the pattern, by default "yyyy-MM-dd HH:mm:ss". */
    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern != null ? pattern : "yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    /** Now in the pattern, by default "yyyy-MM-dd HH:mm:ss". */
    public static String getNowDate(String pattern) {
        return formatDate(System.currentTimeMillis(), pattern);
    }
}
