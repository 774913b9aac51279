/*
 * Target for the SSP JSON reply: private fields are set by name and read through getters, and each
 * AdResult serves the shared ad code as an IAdResultItem.
 */
package com.fenralia.app.admode.ssp.bean;

import com.fenralia.app.admode.IAdResultItem;

import java.util.List;

/**
 * The SSP ad server's reply: {"adResults": [{"srcUrl", "clickJumpUrl", "showTime",
 * "clickMonitorUrls"}]}.
 */
public class SSPAdModel {
    /**
     * Stays null unless the parsed reply sets it; the getter returns it as is.
     */
    private List<AdResult> adResults;

    public List<AdResult> getAdResults() {
        return adResults;
    }

    public static class AdResult implements IAdResultItem {
        private String srcUrl;
        private String clickJumpUrl;
        /**
         * An int, so it stays 0 when the reply leaves it out.
         */
        private int showTime;
        private List<String> clickMonitorUrls;

        @Override
        public String getSrcUrl() { return srcUrl; }

        @Override
        public String getClickJumpUrl() { return clickJumpUrl; }

        @Override
        public int getShowTime() { return showTime; }

        @Override
        public List<String> getClickMonitorUrls() { return clickMonitorUrls; }
    }
}
