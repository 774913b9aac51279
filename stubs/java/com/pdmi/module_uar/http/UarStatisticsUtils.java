// Stand-in for the UAR user statistics SDK (analytics, not rebuilt): it keeps the last report.
package com.pdmi.module_uar.http;

public class UarStatisticsUtils {
    public static String lastReport;

    public static void statisticsLogin(String userId, double longitude, double latitude, String address) {
        lastReport = "login " + userId;
    }

    public static void statisticsLogout() {
        lastReport = "logout";
    }

    public static void statisticsSearch(String keyWord) {
        lastReport = "search " + keyWord;
    }

    public static void statisticsBrowseOpen(com.pdmi.module_uar.bean.param.PageInfoBean bean, Object extra) {
        lastReport = "browse " + bean.contentId;
    }

    public static void statisticsBrowseClose(com.pdmi.module_uar.bean.param.PageInfoBean bean, float scroll, double seconds) {
        lastReport = "close " + (bean == null ? null : bean.contentId);
    }

    public static void statisticsBrowseComment(com.pdmi.module_uar.bean.param.PageInfoBean bean) {
        lastReport = "comment " + bean.contentId;
    }
}
