package com.fenralia.app.model.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Links that belong to the MoreFun SDK ("morefun://...") rather than to a news page.
 */
public class SDKNewsItemJump {

    /** A MoreFun link is handed on here, and true tells the caller it is handled. */
    public static boolean isMoreFunSDK(android.content.Context context, String url) {
        // Starting the link needs an Activity; any other context returns false, and the caller
        // then handles the URL itself.
        if (isMoreFunSDK(url) && context instanceof Activity) {
            jumpMoFunSDK((Activity) context, url);
            return true;
        }
        return false;
    }

    public static boolean isMoreFunSDK(String url) {
        // A null url is never a MoreFun link.
        return url != null && url.startsWith("morefun://");
    }

    /** Hands the link to whatever handles it on the device. */
    public static void jumpMoFunSDK(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // With no matching activity, startActivity would throw ActivityNotFoundException; the link
        // is then dropped without an error.
        if (!activity.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            activity.startActivity(intent);
        }
    }
}
