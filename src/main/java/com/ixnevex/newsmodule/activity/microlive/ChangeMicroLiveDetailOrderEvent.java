package com.ixnevex.newsmodule.activity.microlive;

/** The order button of the micro-live was tapped (EventBus): data true shows the newest post first. */
public class ChangeMicroLiveDetailOrderEvent {
    /**
     * Defaults to false, which asks the posts oldest first.
     */
    private boolean data;

    public boolean getData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
