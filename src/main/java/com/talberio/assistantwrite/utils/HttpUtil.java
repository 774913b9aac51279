package com.talberio.assistantwrite.utils;

/**
 * The writing module's media (vms) and spider hosts.
 */
public class HttpUtil {
    /**
     * Both null until assigned; nothing here checks them or adds a trailing slash.
     */
    public static String vmsHost;
    public static String spiderHost;
}
