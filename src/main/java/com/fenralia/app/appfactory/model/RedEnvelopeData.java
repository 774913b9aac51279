package com.fenralia.app.appfactory.model;

/**
 * A red envelope of the user: {"red_code", "scene_name", "receive_price", "end_time_format",
 * "status": 1 claimed}.
 */
public class RedEnvelopeData {
    public String red_code;
    public String scene_name;
    public String receive_price;
    public String end_time_format;
    /**
     * An int, so a reply without "status" reads as 0, not claimed.
     */
    public int status;
}
