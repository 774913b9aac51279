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
}
