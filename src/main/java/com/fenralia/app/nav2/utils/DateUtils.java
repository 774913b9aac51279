package com.fenralia.app.nav2.utils;

import android.icu.util.ChineseCalendar;

/**
 * Today's date in the Chinese lunar calendar, as the toolbar's date item shows it ("腊月" "初八").
 */
public class DateUtils {
    /**
     * Indexed by ICU's 0-based MONTH, so index 0 is the first month "正" and 11 is "腊".
     */
    static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /** The lunar month, e.g. "正月", "闰四月", "腊月". */
    public static String getLunarMonth() {
        ChineseCalendar c = new ChineseCalendar();
        String leap = c.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "";
        // A leap month has the same MONTH index as the month before it; only IS_LEAP_MONTH adds
        // the "闰" prefix.
        return leap + MONTHS[c.get(ChineseCalendar.MONTH)] + "月";
    }

    /** The lunar day, e.g. "初一", "十五", "廿三", "三十". */
    public static String getLunarDay() {
        return lunarDay(new ChineseCalendar().get(ChineseCalendar.DAY_OF_MONTH));
    }

    /**
     * Lunar days run 1 to 30: 10 gives "初十", 11 gives "十一", 21 gives "廿一", and 30 or more gives
     * "三十".
     */
    static String lunarDay(int day) {
        if (day <= 10) return "初" + DIGITS[day - 1];
        if (day < 20) return "十" + DIGITS[day - 11];
        if (day == 20) return "二十";
        if (day < 30) return "廿" + DIGITS[day - 21];
        return "三十";
    }

    /** Today as the programme guide's days give it ("yyyyMMdd"). */
    public static String getDateFormatProgram() {
        // Compared as text with the guide's item dates, so this pattern must match theirs exactly.
        return new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.CHINA).format(new java.util.Date());
    }
}
