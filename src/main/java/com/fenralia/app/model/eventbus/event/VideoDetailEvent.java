/*
 * Carries a video detail event: a type code, its data and adData, all set by the constructor; only
 * adData can be changed afterwards.
 */
package com.fenralia.app.model.eventbus.event;

/** A video's detail with its start ads. */
public class VideoDetailEvent<A, D> {
    public static final int ResultDetail = 1;
    public static final int ResultDetailAd = 2;
    public A adData;
    private final int type;
    private final D data;

    public VideoDetailEvent(int type, D data, A adData) {
        this.type = type;
        this.data = data;
        this.adData = adData;
    }

    public int getType() { return type; }

    public D getData() { return data; }
}
