package com.fenralia.app.newsmodule.model;

import com.fenralia.app.assembly.util.DateParse;

/** A read article of the browse history, with the time it was read (seconds). */
public class HistoryBean {
    public String id;
    public String type = "0";
    public String source_id = "0";
    public String title;
    public String summary;
    public String url;
    public String logo;
    public long create_time;
    /** The list is in edit mode: the row shows its check box. */
    public boolean isEdit;
    public Boolean isSelect = false;

    /** The day it was read, "yyyy-MM-dd": the section it stands under. */
    public String getDateTypeString() {
        // create_time is in seconds and formatDate takes milliseconds: 86400 s becomes 86400000
        // ms.
        return DateParse.formatDate(create_time * 1000, "yyyy-MM-dd");
    }
}
