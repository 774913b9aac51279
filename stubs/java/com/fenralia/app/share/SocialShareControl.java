// Stand-in for the social share SDK wrapper: sharing is not rebuilt; it keeps the listeners.
package com.fenralia.app.share;

import java.util.ArrayList;
import java.util.List;

public class SocialShareControl {
    private static final List<SocialShareListener> listeners = new ArrayList<>();

    public interface SocialShareListener {
        void shareComplete();

        void shareCancel(String via);

        void shareError(String via, Throwable err);
    }

    public static void addSocialShareListener(SocialShareListener listener) {
        listeners.add(listener);
    }

    /** The last share that was asked for: the platform and the picture (the share SDK is not rebuilt). */
    public static Object[] lastShare;

    public static void share(android.app.Activity activity, com.umeng.socialize.bean.SHARE_MEDIA platform, android.graphics.Bitmap image) {
        lastShare = new Object[]{platform, image};
    }

    /** The share SDK's activity results (its login and share screens); the stand-in has none. */
    public static void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
    }
}
