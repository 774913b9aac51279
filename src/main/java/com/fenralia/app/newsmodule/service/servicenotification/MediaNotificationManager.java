package com.fenralia.app.newsmodule.service.servicenotification;

/**
 * The kinds of audio that the players' notification tells apart.
 */
public class MediaNotificationManager {
    /** An article read aloud. */
    public static final int TYPE_IMAGE_TEXT = 3;
}
