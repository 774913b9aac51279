package com.fenralia.app.reslib.model;

import java.util.List;

/**
 * A navigate's toolbar (the config's top_bar): items on the left, in the middle, on the right and
 * in a row below.
 */
public class TopBar {
    /**
     * A side the config leaves out is null. secondNavOnToolBar reads only the first item of
     * middle.
     */
    public List<TopBarItem> left;
    public List<TopBarItem> middle;
    public List<TopBarItem> right;
    public List<TopBarItem> bottom;
}
