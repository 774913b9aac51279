package com.torvarex.project.shanshipin.utils.tiktok;

/** The address that a short video finally plays from. */
public interface UrlCallBack {
    /**
     * TikTokUtils calls this at most once and never with an empty address.
     */
    void onFinalUrl(String url);
}
