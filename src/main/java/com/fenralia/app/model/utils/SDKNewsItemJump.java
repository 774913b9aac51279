package com.fenralia.app.model.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Links that belong to the MoreFun SDK ("morefun://...") rather than to a news page.
 */
public class SDKNewsItemJump {

    public static boolean isMoreFunSDK(String url) {
        return url != null && url.startsWith("morefun://");
    }

    /** Hands the link to whatever handles it on the device. */
    public static void jumpMoFunSDK(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!activity.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            activity.startActivity(intent);
        }
    }
}
