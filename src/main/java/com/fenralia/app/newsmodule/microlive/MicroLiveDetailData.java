/*
 * Mirrors a micro-live reply as nested plain beans with getters and setters only. The meta's
 * liveType decides how to read the rest: its streams for a video live, the posts and webview
 * content otherwise.
 */
package com.fenralia.app.newsmodule.microlive;

import java.util.List;

/**
 * A micro-live's data (DataInvokeUtil.getMicroLiveData): {"state", "data": {"meta": {"liveType",
 * "livesType3": [stream]}, "webview_content", "lives": [post]}}. liveType "2" is a live with video
 * streams, else an image-text live.
 */
public class MicroLiveDetailData {
    private boolean state;
    /**
     * Null until setData is called.
     */
    private Data data;

    public boolean isState() { return state; }
    public void setState(boolean state) { this.state = state; }
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public static class Data {
        private Meta meta;
        private String webview_content;
        /**
         * The getter hands back this list itself, not a copy.
         */
        private List<LivesType3> lives;

        public Meta getMeta() { return meta; }
        public void setMeta(Meta meta) { this.meta = meta; }
        public String getWebview_content() { return webview_content; }
        public void setWebview_content(String webview_content) { this.webview_content = webview_content; }
        /** The live-text posts, newest first. */
        public List<LivesType3> getLives() { return lives; }
        public void setLives(List<LivesType3> lives) { this.lives = lives; }
    }

    public static class Meta {
        /**
         * A string, so checks must compare against "2", not a number.
         */
        private String liveType;
        private List<LivesType3> livesType3;

        public String getLiveType() { return liveType; }
        public void setLiveType(String liveType) { this.liveType = liveType; }
        public List<LivesType3> getLivesType3() { return livesType3; }
        public void setLivesType3(List<LivesType3> livesType3) { this.livesType3 = livesType3; }
    }
}
