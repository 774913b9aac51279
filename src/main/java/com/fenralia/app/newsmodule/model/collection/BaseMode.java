package com.fenralia.app.newsmodule.model.collection;

/** A server reply: {"state": true|false}. */
public class BaseMode {
    /**
     * Starts false, so a reply that never sets it counts as failed.
     */
    private boolean state;

    public boolean isState() { return state; }
    public void setState(boolean state) { this.state = state; }
}
