/*
 * Holds a page of spider-article search results that is filled from outside, plus the test for a
 * further page.
 */
package com.fenralia.app.newsmodule.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of spider articles: {"state", "data": {"meta": [...], "current_page", "last_page"}}.
 */
public class SearchSpiderArticleResult {
    public boolean state;
    public Data data;

    public static class Data {
        public List<SpiderArticleItem> meta = new ArrayList<>();
        public int current_page;
        public int last_page;
    }

    /**
     * False while data is null. For example, current_page 3 and last_page 3 give false.
     */
    public boolean haveMore() {
        return data != null && data.current_page < data.last_page;
    }
}
