package com.fenralia.app.reslib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenralia.app.reslib.analysis.AnalysisUtils;

/**
 * The app's start statistics: every start, and the first start of an install.
 */
public class StatisticUtil {

    public static void callStartStatistic(Context context) {
        AnalysisUtils.startAppAnalysis(context);
    }

    public static void callFirstOpenStatistic(Context context) {
        SharedPreferences sp = context.getSharedPreferences("statistic", Context.MODE_PRIVATE);
        // The flag is written on the first start only and stays true for every later start.
        if (!sp.getBoolean("firstOpen", false)) {
            sp.edit().putBoolean("firstOpen", true).apply();
        }
    }
}
