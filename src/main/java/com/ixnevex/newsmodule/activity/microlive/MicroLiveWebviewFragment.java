package com.ixnevex.newsmodule.activity.microlive;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * The live text as the server's page (webview_content, open_micro_webview 1); the order button
 * calls the page's changeOrder(order).
 */
public class MicroLiveWebviewFragment extends Fragment implements IMicroLiveX {
    private String content;
    private WebView webView;

    /** The system re-creates the page through this one; the content comes back from its saved state. */
    public MicroLiveWebviewFragment() {
    }

    public MicroLiveWebviewFragment(String content) {
        this.content = content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) content = savedInstanceState.getString("content");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("content", content);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadDataWithBaseURL(null, content == null ? "" : content, "text/html", "utf-8", null);
        return webView;
    }

    public void callOrderJS(int order) {
        if (webView != null) webView.evaluateJavascript("changeOrder(" + order + ")", null);
    }
}
