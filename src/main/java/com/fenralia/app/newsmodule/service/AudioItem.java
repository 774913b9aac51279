/*
 * Extends MediaMusicItem with three public fields and marks the class Serializable.
 */
package com.fenralia.app.newsmodule.service;

import java.io.Serializable;

/**
 * 一条音频：播放地址、标题、封面
 */
public class AudioItem extends com.fenralia.app.cloud.ijkplayersdk.obj.MediaMusicItem implements Serializable {
    /**
     * A pinned version id for serialized copies.
     */
    private static final long serialVersionUID = 1L;

    public String url;
    public String title;
    public String image;
}
