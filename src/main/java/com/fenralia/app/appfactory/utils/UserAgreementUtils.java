package com.fenralia.app.appfactory.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * When the logged-in user last agreed to the privacy policy, and which text.
 */
public class UserAgreementUtils {
    /**
     * One per process. The Application passed first is the one used.
     */
    private static UserAgreementUtils instance;
    private final SharedPreferences sp;

    private UserAgreementUtils(Application application) {
        sp = application.getSharedPreferences("user_agreement", Context.MODE_PRIVATE);
    }

    public static synchronized UserAgreementUtils getInstance(Application application) {
        if (instance == null) {
            instance = new UserAgreementUtils(application);
        }
        return instance;
    }

    /** The time of the last agreement, in ms; 0 when there was none. */
    public long getAgreeTime() {
        return sp.getLong("agreeTime", 0);
    }

    /** Keeps the privacy text that is shown for agreement. */
    public void saveData(String privacy) {
        sp.edit().putString("privacy", privacy).apply();
    }

    /** Records that the user agreed now. */
    public void agree() {
        sp.edit().putLong("agreeTime", System.currentTimeMillis()).apply();
    }

    /**
     * Only forgets the instance. The next getInstance opens the same "user_agreement" preferences
     * again.
     */
    public void destroy() {
        instance = null;
    }

    /** Compares two "yyyy-MM-dd HH:mm:ss" times: negative when a is earlier; an unreadable one counts as earliest. */
    public static int compareDate(String a, String b) {
        // A new format for each call, because SimpleDateFormat must not be shared between threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        long ta;
        long tb;
        try {
            ta = format.parse(a).getTime();
        } catch (Exception e) {
            // Long.MIN_VALUE puts an unreadable time before every readable one. Two unreadable
            // times compare as 0.
            ta = Long.MIN_VALUE;
        }
        try {
            tb = format.parse(b).getTime();
        } catch (Exception e) {
            tb = Long.MIN_VALUE;
        }
        return Long.compare(ta, tb);
    }
}
