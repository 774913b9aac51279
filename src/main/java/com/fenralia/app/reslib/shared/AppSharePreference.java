/*
 * Stores small maps in private SharedPreferences files named "share_" plus the caller's key;
 * saveData writes a map's entries there and getSharedData returns the whole file as a fresh
 * HashMap.
 */
package com.fenralia.app.reslib.shared;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Small values kept in one preferences file per key.
 */
public class AppSharePreference {

    public static Map getSharedData(String key, Context context) {
        return new HashMap<>(prefs(key, context).getAll());
    }

    public static void saveData(String key, Map map, Context context) {
        SharedPreferences.Editor editor = prefs(key, context).edit();
        for (Object o : map.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            String k = String.valueOf(entry.getKey());
            Object v = entry.getValue();
            if (v instanceof Boolean) {
                editor.putBoolean(k, (Boolean) v);
            } else if (v instanceof Integer) {
                editor.putInt(k, (Integer) v);
            } else if (v instanceof Long) {
                editor.putLong(k, (Long) v);
            } else {
                // Anything but Boolean, Integer or Long, Float and null included, is kept as its
                // String.valueOf text, so 1.5f reads back as the string "1.5".
                editor.putString(k, String.valueOf(v));
            }
        }
        // commit writes synchronously on the calling thread; keys absent from the map keep their
        // old values.
        editor.commit();
    }

    private static SharedPreferences prefs(String key, Context context) {
        return context.getSharedPreferences("share_" + key, Context.MODE_PRIVATE);
    }
}
