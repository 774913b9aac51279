package com.fenralia.app.model.news;

import com.fenralia.app.assembly.util.DateParse;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.Date;

/** A programme of a live channel's guide: its name and its start and end ("yyyy-MM-dd HH:mm:ss"). */
public class ProgramListItem implements Serializable {
    public String name;
    public String starttime;
    public String endtime;

    public enum GuideItemState {REPLAY, LIVE, COMING_SOON, NONE}

    public static ProgramListItem parse(JSONObject json) {
        ProgramListItem item = new ProgramListItem();
        item.name = json.optString("name");
        item.starttime = json.optString("starttime");
        item.endtime = json.optString("endtime");
        return item;
    }

    /** Over (REPLAY), on now (LIVE), still to come (COMING_SOON), or NONE when its times don't parse. */
    public static GuideItemState getItemState(ProgramListItem item) {
        Date start = DateParse.parseDate(item.starttime, null);
        Date end = DateParse.parseDate(item.endtime, null);
        if (start == null || end == null) return GuideItemState.NONE;
        long now = System.currentTimeMillis();
        // Uses the device clock. A programme is LIVE at exactly its start and REPLAY at exactly
        // its end; for example, 10:00–11:00 is LIVE at 10:30.
        if (now < start.getTime()) return GuideItemState.COMING_SOON;
        if (now < end.getTime()) return GuideItemState.LIVE;
        return GuideItemState.REPLAY;
    }
}
