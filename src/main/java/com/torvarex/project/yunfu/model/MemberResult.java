package com.torvarex.project.yunfu.model;

import java.util.List;

/**
 * A page of members: {"state", "data": {"meta": [MemberBean], "isOfOrg", "page": {"total", "current_page", "last_page"}}}.
 */
public class MemberResult {
    public boolean state;
    public Data data;

    public static class Data {
        public List<MemberBean> meta;
        public boolean isOfOrg;
        public Page page;
    }

    public static class Page {
        public int total;
        public int current_page;
        public int last_page;
    }

    /** More pages follow this one. */
    public boolean haveMore() {
        // False when data or page is missing, so a reply without paging ends loading. Page 3 of 3
        // also gives false.
        return data != null && data.page != null && data.page.current_page < data.page.last_page;
    }
}
