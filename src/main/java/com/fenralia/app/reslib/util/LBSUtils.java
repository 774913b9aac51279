package com.fenralia.app.reslib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenralia.app.reslib.model.LBSItem;
import com.google.gson.Gson;

/**
 * The city that the user chose for each local (LBS) channel, kept by the channel's navigate id.
 */
public class LBSUtils {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("lbs_choosed", Context.MODE_PRIVATE);
    }

    /** The chosen city of the navigate; null when none was chosen. */
    public static LBSItem getChoosedLBSItemData(Context context, String navigateId) {
        // String.valueOf turns a null id into the key "null", so a null id reads that entry and
        // does not throw.
        String json = prefs(context).getString(String.valueOf(navigateId), null);
        return json == null ? null : new Gson().fromJson(json, LBSItem.class);
    }

    public static void deleteChoosedLBSItemData(Context context, String navigateId) {
        prefs(context).edit().remove(String.valueOf(navigateId)).apply();
    }

    public static void addOrUpdateChoosedLBSItemData(Context context, LBSItem item) {
        // Stored under the same string form of the navigate id that the getter and delete use,
        // replacing any earlier choice.
        prefs(context).edit().putString(String.valueOf(item.getNavigateId()), new Gson().toJson(item)).apply();
    }
}
