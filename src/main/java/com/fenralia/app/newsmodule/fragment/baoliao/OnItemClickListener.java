package com.fenralia.app.newsmodule.fragment.baoliao;

/** A tap on the item at the position. */
public interface OnItemClickListener {
    /**
     * Gets only the position; the listener looks up the item.
     */
    void onClick(int position);
}
