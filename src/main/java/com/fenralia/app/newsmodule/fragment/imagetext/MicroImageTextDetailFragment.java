/*
 * Shows an article's title at once from the "data" argument, then asks NormalNewsDetailControl for
 * the full detail and waits for the reply on EventBus. onDetail takes only the reply that carries
 * this page's own tag, replaces the title with the reply's title and loads the content as HTML
 * into the web view. The page registers with EventBus only when there is an article, and it
 * unregisters when its view is destroyed.
 */
package com.fenralia.app.newsmodule.fragment.imagetext;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.fenralia.app.model.eventbus.control.NormalNewsDetailControl;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.user.model.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The intro (简介) of a micro-live: the article's title and content. It asks the article's detail
 * (NormalNewsDetailControl) tagged with its timeStamp; the host screen takes the same reply by
 * that tag.
 */
public class MicroImageTextDetailFragment extends Fragment {
    /** The tag of this page's detail ask (compared by identity). */
    public final Object timeStamp = System.currentTimeMillis();
    private WebView webView;
    private TextView titleView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.micro_image_text_detail, container, false);
        titleView = view.findViewById(R.id.micro_intro_title);
        webView = view.findViewById(R.id.micro_intro_content);
        ArticleItem item = getArguments() == null ? null : getArguments().getParcelable("data");
        if (item != null) {
            titleView.setText(item.getTitle());
            // Registration comes before the ask is sent, so the reply is not missed even if it is
            // posted at once.
            EventBus.getDefault().register(this);
            CatalogItem catalog = getArguments().getParcelable("catalog");
            UserInfo user = UserInfo.getUserInfo(inflater.getContext());
            // With no catalog the category id is sent empty, and a user who is not logged in sends
            // an empty user id.
            new NormalNewsDetailControl().getDetail(item.getId(), catalog != null ? catalog.getCatid() : "",
                    user.isLogin() ? user.getUserid() : "", timeStamp);
        }
        return view;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDetail(ArticleItemReciver event) {
        // As a sticky subscriber the page also receives, on register, the last reply of this type
        // posted as sticky. The tag check drops replies to other pages' asks, and the web-view
        // check skips a page whose view was never made.
        if (event.otherData != timeStamp || event.articleItem == null || webView == null) return;
        titleView.setText(event.articleItem.getTitle());
        String content = event.articleItem.getContent();
        // Null content loads as an empty page, and no base URL is given for the HTML.
        webView.loadDataWithBaseURL(null, content == null ? "" : content, "text/html", "utf-8", null);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /** The screen closes: the page's web view is emptied. */
    public void clearWebView() {
        // Loading about:blank replaces the article page in the web view.
        if (webView != null) webView.loadUrl("about:blank");
    }
}
