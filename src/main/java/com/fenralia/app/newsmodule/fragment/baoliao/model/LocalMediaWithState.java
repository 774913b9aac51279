package com.fenralia.app.newsmodule.fragment.baoliao.model;

import com.luck.picture.lib.entity.LocalMedia;

/**
 * A picked file of a form.
 */
public class LocalMediaWithState {
    public final LocalMedia localMedia;

    public LocalMediaWithState(LocalMedia localMedia) {
        this.localMedia = localMedia;
    }
}
