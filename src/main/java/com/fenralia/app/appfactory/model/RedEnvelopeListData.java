package com.fenralia.app.appfactory.model;

import java.util.ArrayList;

/**
 * A page of the user's red envelopes: {"meta": [RedEnvelopeData]}.
 */
public class RedEnvelopeListData {
    /**
     * Null when the reply has no "meta".
     */
    private ArrayList<RedEnvelopeData> meta;

    public ArrayList<RedEnvelopeData> getMeta() { return meta; }
}
