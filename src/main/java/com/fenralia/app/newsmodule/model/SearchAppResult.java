package com.fenralia.app.newsmodule.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of apps that match a search: {"state", "data": {"meta": [{"title", "logo", "url"}],
 * "current_page", "last_page"}}.
 */
public class SearchAppResult {
    public boolean state;
    public Data data;

    public static class Data {
        public List<AppItem> meta = new ArrayList<>();
        public int current_page;
        public int last_page;
    }

    public static class AppItem {
        public String title;
        public String logo;
        public String url;
    }

    /**
     * There are more pages only while current_page < last_page. Page 2 of 2, or no data at all,
     * ends the paging.
     */
    public boolean haveMore() {
        return data != null && data.current_page < data.last_page;
    }
}
