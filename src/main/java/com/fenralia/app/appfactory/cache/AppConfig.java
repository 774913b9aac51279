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

    public boolean haveSetAutoPlay() { return sp.contains("autoplay"); }
    public boolean isAutoplay() { return sp.getBoolean("autoplay", false); }
    public boolean getAutoplay() { return isAutoplay(); }
    public void setAutoplay(boolean autoplay) { sp.edit().putBoolean("autoplay", autoplay).commit(); }

    /** True on the first call of each day. */
    public boolean isTodayFirst() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        boolean first = !today.equals(sp.getString("lastDay", ""));
        sp.edit().putString("lastDay", today).commit();
        return first;
    }
}
