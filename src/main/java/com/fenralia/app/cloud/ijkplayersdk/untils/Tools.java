package com.fenralia.app.cloud.ijkplayersdk.untils;

import java.util.Locale;

public class Tools {
    /** A time in milliseconds as "mm:ss", or "h:mm:ss" from one hour. */
    public static String convertTimeFormat(int millis) {
        int s = millis / 1000;
        if (s >= 3600) return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
