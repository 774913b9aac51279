package com.fenralia.app.cloud.ijkplayersdk.video.inter;

import com.fenralia.app.cloud.ijkplayersdk.obj.AdItem;

/** A tap on a video ad. */
public interface AdCliclkListenter {
    void OnAdCliclkListenter(String advertiseLinkUrl, boolean isH5Ad, AdItem adItem);
}
