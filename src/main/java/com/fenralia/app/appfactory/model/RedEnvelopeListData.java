package com.fenralia.app.appfactory.model;

import java.util.List;

/**
 * The user's red envelopes: {"meta": [{"id", "title", "money"}]}.
 */
public class RedEnvelopeListData {
    private List<RedEnvelope> meta;

    public List<RedEnvelope> getMeta() { return meta; }

    public static class RedEnvelope {
        public String id;
        public String title;
        public String money;
    }
}
