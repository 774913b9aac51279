package com.fenralia.app.assembly.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateParse {

    /** The time in the pattern, by default "yyyy-MM-dd HH:mm:ss". */
    public static String formatDate(long time, String pattern) {
        // A new SimpleDateFormat is made on every call because the class is not thread-safe.
        // Locale.CHINA keeps digits and names independent of the device language.
        return new SimpleDateFormat(pattern != null ? pattern : "yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    /** Now in the pattern, by default "yyyy-MM-dd HH:mm:ss". */
    public static String getNowDate(String pattern) {
        return formatDate(System.currentTimeMillis(), pattern);
    }

    /** The date text (in inPattern, by default "yyyy-MM-dd HH:mm:ss"); null when it does not parse. */
    public static Date parseDate(String date, String inPattern) {
        if (date == null) return null;
        try {
            // Parsing is lenient by default, so an out-of-range field such as month 13 rolls over
            // instead of returning null.
            return new SimpleDateFormat(inPattern != null ? inPattern : "yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date);
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    /** The date text moved by the years, months, days and hours, in outPattern; "" when it does not parse. */
    public static String getDate(int years, int months, int days, int hours, String date, String inPattern, String outPattern) {
        Date d = parseDate(date, inPattern);
        if (d == null) return "";
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTime(d);
        // The fields are added in this order, and the order matters at month ends. From the 31st,
        // adding a month first clamps to the shorter month's last day, and the days are added
        // after that.
        c.add(java.util.Calendar.YEAR, years);
        c.add(java.util.Calendar.MONTH, months);
        c.add(java.util.Calendar.DAY_OF_MONTH, days);
        c.add(java.util.Calendar.HOUR_OF_DAY, hours);
        return formatDate(c.getTimeInMillis(), outPattern);
    }
}
