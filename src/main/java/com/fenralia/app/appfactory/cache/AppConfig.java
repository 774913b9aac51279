/*
 * Wraps the private app_config preferences with typed getters and setters. Every write uses
 * commit, so the value is stored synchronously before the setter returns. Per-day values are keyed
 * by the current date, formatted as yyyy-MM-dd.
 */
package com.fenralia.app.appfactory.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The user's app settings: the app lock at start and video autoplay.
 */
public class AppConfig {
    private final SharedPreferences sp;

    public AppConfig(Context context) {
        sp = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    public boolean getUseSysLock() { return sp.getBoolean("useSysLock", false); }
    public void setUseSysLock(boolean use) { sp.edit().putBoolean("useSysLock", use).commit(); }
    public boolean getUseFinger() { return sp.getBoolean("useFinger", false); }
    public void setUseFinger(boolean use) { sp.edit().putBoolean("useFinger", use).commit(); }
    public boolean getUsePsw() { return sp.getBoolean("usePsw", false); }
    public void setUsePsw(boolean use) { sp.edit().putBoolean("usePsw", use).commit(); }

    /**
     * Tells whether the user ever chose an autoplay setting, which isAutoplay cannot tell, because
     * an unset key also reads as false.
     */
    public boolean haveSetAutoPlay() { return sp.contains("autoplay"); }
    public boolean isAutoplay() { return sp.getBoolean("autoplay", false); }
    public boolean getAutoplay() { return isAutoplay(); }
    public void setAutoplay(boolean autoplay) { sp.edit().putBoolean("autoplay", autoplay).commit(); }

    /**
     * Returns null when no language has been stored.
     */
    public String getAppLanguage() { return sp.getString("appLanguage", null); }
    public void setAppLanguage(String language) { sp.edit().putString("appLanguage", language).commit(); }

    /** How often the user has shared today. */
    public int getEveryDayShareCount(String userId) {
        // The key joins the user id and today's date, so the count reads 0 again on a new day;
        // keys from earlier days stay in the file.
        return sp.getInt("share_" + userId + "_" + today(), 0);
    }

    public void updateEveryDayShareCount(int count, String userId) {
        sp.edit().putInt("share_" + userId + "_" + today(), count).commit();
    }

    private static String today() {
        // The date is formatted in the device's default time zone, so the day changes at local
        // midnight.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /** True on the first call of each day. */
    public boolean isTodayFirst() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        boolean first = !today.equals(sp.getString("lastDay", ""));
        // The day is stored on every call, so a second call on the same day finds a match and
        // returns false.
        sp.edit().putString("lastDay", today).commit();
        return first;
    }

    /** Local channels follow the located city (GPS auto mode). */
    public boolean lbsIsAutoMode() { return sp.getBoolean("lbsAutoMode", false); }
    public void setLbsIsAutoMode(boolean auto) { sp.edit().putBoolean("lbsAutoMode", auto).commit(); }
    /** The text size of the detail pages: 0 small, 1 standard (the default), 2 large, 3 larger, 4 largest. */
    public int getDetailFontScaleLevel() { return sp.getInt("detailFontScaleLevel", 1); }
    public void setDetailFontScaleLevel(int level) { sp.edit().putInt("detailFontScaleLevel", level).commit(); }
}
