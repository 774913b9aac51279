package com.lanmelor.event;

/**
 * Posted (sticky) when the login changes, so the Lanmelor pages reload for the new user.
 */
public class LanmeLorNoteLogin {
}
