// Stand-in for a statistics SDK: it keeps the last start event and sends nothing.
package com.example.sdk.statisticssdk;

public class StatisticsMainInit {
    public static String lastStart;

    public static void appStart(String platform, String location) {
        lastStart = platform + " " + location;
    }

    public static void appStop() {
        lastStart = null;
    }

    public static String lastVisit;

    public static void newsInfoVisit(String mobile, String newsId, String title, String attribute, String type) {
        lastVisit = newsId;
    }
}
