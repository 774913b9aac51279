// Stand-in for the JPush SDK (push is not rebuilt): it keeps the last opened message that is reported.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static String lastOpenedMessageId;
    public static byte lastOpenedChannel;

    /** Reports that the user opened the message through the given push channel. */
    public static void reportNotificationOpened(Context context, String messageId, byte channel) {
        lastOpenedMessageId = messageId;
        lastOpenedChannel = channel;
    }
}
