package com.dralania.model.list;

import com.dralania.model.PoliticsReply;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of politics questions: {"state", "data": {"meta": [{"id", "title", "nickName",
 * "createTime_format", "reply": {...}}]}}.
 */
public class PoliticListListResult {
    /**
     * Private, but Gson fills it by reflection.
     */
    private boolean state;
    /**
     * Null when the reply has no "data".
     */
    public Data data;

    public boolean isState() {
        return state;
    }

    public static class Data {
        /**
         * Starts empty, but a null "meta" in the JSON overrides this.
         */
        public List<Politics> meta = new ArrayList<>();
    }

    /** A question, with its latest reply (none until answered). */
    public static class Politics {
        public String id;
        public String title;
        public String nickName;
        public String createTime_format;
        public String userId;
        /**
         * Null until the question is answered, and the list then hides the reply row.
         */
        public PoliticsReply reply;
    }
}
