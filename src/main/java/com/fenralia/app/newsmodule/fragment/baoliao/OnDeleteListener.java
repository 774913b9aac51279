package com.fenralia.app.newsmodule.fragment.baoliao;

import com.fenralia.app.newsmodule.fragment.baoliao.model.LocalMediaWithState;

/** A picked medium was taken out of the submission. */
public interface OnDeleteListener {
    /**
     * Gets the removed wrapper itself, with its upload progress.
     */
    void onDelete(LocalMediaWithState media);
}
