// Stand-in for a second statistics SDK: it keeps its channel and events and sends nothing.
package com.example.sdk2.statisticssdk;

import android.content.Context;

public class Statistics2MainInit {
    public static String channelCode;
    public static String loginMobile;
    public static String startChannel;

    public static void SDKInit(Context context, String code, String appVersion, String network, String channelName) {
        channelCode = code;
    }

    public static void appLogin(String mobile, int type) {
        loginMobile = mobile;
    }

    public static void appStart(String channelName) {
        startChannel = channelName;
    }
}
