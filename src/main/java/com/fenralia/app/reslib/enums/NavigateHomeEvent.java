package com.fenralia.app.reslib.enums;

/**
 * A home screen that the toolbar's "home" item takes back to its home tab.
 */
public interface NavigateHomeEvent {
    /**
     * Shows the home tab. The toolbar's "home" item calls it on this screen.
     */
    void chooseHomePage();
}
