package com.fenralia.app.cloud.ijkplayersdk.obj;

/** A share target in the player's own share row. */
public class ShareItem {
    public String name;
    public int icon;

    public ShareItem(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }
}
