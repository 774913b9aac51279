/*
 * Shows either the user statement (type 0) or the privacy policy (type 1) as HTML in a WebBrowser,
 * fetched from the server when the view is created. getInstance stores the type in the arguments,
 * and onCreateView inflates the layout and calls initOther. initOther starts the request, and the
 * response callback renders the body. The loading layout is hidden straight away, so the page
 * stays empty until a reply arrives, and failures leave it empty.
 */
package com.fenralia.app.appfactory.fragment.user.agreement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.view.WebBrowser;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.RxUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class StartUserAgreementFragment  extends Fragment {

    /**
     * Assigned in onCreateView before initOther runs, so the response callbacks can write into it.
     */
    WebBrowser webBrowser;
    View rootView;

    /**
     * Build instances through this factory: initOther reads the type back from these arguments.
     * Without them getArguments returns null, and the resulting exception is caught and printed,
     * so nothing loads.
     */
    public static StartUserAgreementFragment getInstance(int type){
        StartUserAgreementFragment tabFragment = new StartUserAgreementFragment();
        Bundle mBundle = new Bundle();
        mBundle.putInt("type", type);
        tabFragment.setArguments(mBundle);
        return tabFragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,  ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user_agreement_detail, container, false);

        webBrowser = rootView.findViewById(R.id.wb_user_agreement_content);
        initOther();

        // Hidden before any reply arrives, because this class shows no loading or error state of
        // its own.
        rootView.findViewById(R.id.loadingLayout).setVisibility(View.GONE);
        return rootView;
    }
    protected void initOther() {
        try {
            int type = getArguments().getInt("type");
            // Types other than 0 and 1 match no case and load nothing.
            switch (type){
                case 0:{//用户声明
                    DataInvokeUtil.getDeclared(new LoadNetworkBack<BaseMessageReciver>() {
                        @Override
                        public void Suceess(BaseMessageReciver o) {
                            // Only a response whose state is true is rendered; a false state or a
                            // missing data object leaves the page blank.
                            if (o.state) {
                                JSONObject json = o.orginData.optJSONObject("data");
                                if (json != null) {
                                    try {
                                        // An absent statement field yields an empty string, which
                                        // renders an empty page.
                                        String value = json.optString("statement", "");
                                        // Renders the string as a UTF-8 HTML document with
                                        // about:blank as its base URL.
                                        webBrowser.loadDataWithBaseURL("about:blank", value, "text/html", "UTF-8", null);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        @Override
                        public void Failure(Object o) {

                        }

                        @Override
                        public void otherData(String o) {

                        }
                    }, new BaseMessageReciver());
                    return;
                }
                case 1:{//隐私策略
                    // RxUtils' scheduler transformer is applied before subscribing. onError and
                    // onComplete do nothing, so a failed request leaves the page blank.
                    DataInvokeUtil.getLanmeLorApi().getPrivacyPolicy().compose(RxUtils.schedulersTransformer()).subscribe(new Observer<JSONObject>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(JSONObject jsonObject) {
                            if (jsonObject.optBoolean("state")) {
                                try {
                                    JSONObject data = jsonObject.optJSONObject("data");
                                    if (data != null) {
                                        JSONObject metaObject = data.optJSONObject("meta");
                                        // If data has no meta object, metaObject is null, and the
                                        // resulting exception is caught below and only printed.
                                        String privacy = metaObject.optString("privacy");
                                        webBrowser.loadDataWithBaseURL("about:blank", privacy, "text/html", "UTF-8", null);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                    return;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns plain text into minimal HTML by replacing each newline with <br> and wrapping the text
     * in a size-13 font tag. For example, "a\nb" becomes ...<font size="13">a<br>b</font></html>.
     * A null argument throws NullPointerException.
     */
    protected String buildHtml(String declared) {
        return "<html><title></title><body></body><font size=\"13\">"+declared.replaceAll("\n", "<br>")+"</font></html>";
    }



}
