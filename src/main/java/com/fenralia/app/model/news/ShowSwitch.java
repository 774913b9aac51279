package com.fenralia.app.model.news;

/**
 * What a list's rows show (a component's show_switch, else GlobalSwitch).
 */
public class ShowSwitch {
    /**
     * All flags default to false, so a row shows none of these until they are set.
     */
    public boolean allowShowHitCount;
    public boolean allowShowInteractionCount;
    public boolean allowShowPublishDate;
    public boolean allowShowSource;
    public boolean allowShowComment;
}
