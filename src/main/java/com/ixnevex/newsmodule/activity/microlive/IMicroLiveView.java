package com.ixnevex.newsmodule.activity.microlive;

import com.fenralia.app.newsmodule.microlive.LivesType3;

import java.util.List;

/** The micro-live screen as its presenter (MicroLivePrestener) sees it. */
public interface IMicroLiveView {
    void initView();

    /** The live's streams, as the presenter asked them. */
    void updateVideoLiveStream(List<LivesType3> livesType3s);

    void hideLoadingView();

    /** The streams could not be asked. */
    void errorCall();

    /** The screen is going: let go of the stream lists. */
    void destory();
}
