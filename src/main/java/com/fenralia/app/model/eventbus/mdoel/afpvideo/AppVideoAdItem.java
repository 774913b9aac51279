package com.fenralia.app.model.eventbus.mdoel.afpvideo;

import com.fenralia.app.cloud.ijkplayersdk.obj.AdItem;

/** A video ad from the ad server, with the address its click is counted at. */
public class AppVideoAdItem extends AdItem {
    /**
     * Nothing here sets it; null until assigned.
     */
    public String clickTracking;
}
