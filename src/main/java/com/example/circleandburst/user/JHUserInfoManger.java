/*
 * Stores the user as one Gson JSON string under the key user in the private jh_user preferences;
 * clearing wipes that whole file. Both operations use commit, which writes synchronously on the
 * calling thread.
 */
package com.example.circleandburst.user;

import android.content.Context;

import com.google.gson.Gson;

/**
 * Keeps the circle module's copy of the logged-in user.
 */
public class JHUserInfoManger {
    static final String PREFS = "jh_user";

    public static void cacheUserInfo(Context context, JHUserInfoBean bean) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("user", new Gson().toJson(bean)).commit();
    }

    public static void clearUserInfo(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
