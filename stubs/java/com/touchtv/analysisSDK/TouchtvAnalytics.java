// Stand-in for the Touchtv analytics SDK: a singleton that records the start-up time and logs; no analytics are sent.
package com.touchtv.analysisSDK;

import android.util.Log;

public class TouchtvAnalytics {
    private static final TouchtvAnalytics INSTANCE = new TouchtvAnalytics();

    private volatile long startUpTime;

    private TouchtvAnalytics() {
    }

    public static TouchtvAnalytics getInstance() {
        return INSTANCE;
    }

    public void startUp() {
        startUpTime = System.currentTimeMillis();
        Log.d("TouchtvAnalytics", "startUp at " + startUpTime);
    }

    public void readNews(String newsId) {
        Log.d("TouchtvAnalytics", "readNews " + newsId);
    }
}
