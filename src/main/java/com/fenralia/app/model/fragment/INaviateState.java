package com.fenralia.app.model.fragment;

/**
 * A nav page that is told when its tab becomes the chosen one, and when it stops being it.
 */
public interface INaviateState {
    void choosed();

    void unChosoed();
}
