package com.fenralia.app.cloud.ijkplayersdk.obj;

import java.io.Serializable;

/** An audio of the player: its CDN auth (the stream's encrypted config, the app's key and iv). */
public class MediaMusicItem implements Serializable {
    public String cdnEncrypt;
    public String cdnIv;
    public String cdnKey;
}
