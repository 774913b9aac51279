package com.fenralia.app.model.eventbus.event;

/** Video ads for the screen whose mark they carry: pause ads or end ads. */
public class VideoAdEvent<T> {
    public static final int PauseAd = 1;
    public static final int EndAd = 2;
    public Object mark;
    /**
     * PauseAd or EndAd, the kind of ads data holds.
     */
    private final int type;
    private final T data;

    public VideoAdEvent(Object mark, int type, T data) {
        this.mark = mark;
        this.type = type;
        this.data = data;
    }

    public int getType() { return type; }

    public T getData() { return data; }
}
