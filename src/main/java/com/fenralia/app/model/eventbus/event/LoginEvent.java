package com.fenralia.app.model.eventbus.event;

/**
 * Posted when the user logs in or out.
 */
public class LoginEvent {
    public static final String LoginIn = "LoginIn";
    public static final String LoginOut = "LoginOut";

    /**
     * LoginIn, LoginOut, or null from the no-argument constructor.
     */
    public final String type;

    public LoginEvent(String type) {
        this.type = type;
    }

    /** A change of the login state; the receivers read it from UserInfo. */
    public LoginEvent() {
        this(null);
    }
}
