package com.torvarex.project.yunfu.model;

import java.util.List;

/**
 * A reply with organisations: {"state", "data": {"meta": [GroupBean]}}.
 */
public class OrgResult {
    public boolean state;
    public Data data;

    public static class Data {
        /**
         * Null when the reply has no meta.
         */
        public List<GroupBean> meta;
    }
}
