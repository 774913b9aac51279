package com.fenralia.app.admode;

import java.util.List;

/**
 * One ad of an ad server's reply.
 */
public interface IAdResultItem {
    /**
     * The address of the ad's image or video.
     */
    String getSrcUrl();

    String getClickJumpUrl();

    int getShowTime();

    /** URLs that are told of a click. */
    List<String> getClickMonitorUrls();
}
