/*
 * Shows one of three server-provided texts as HTML, chosen by the type argument: the user
 * statement (0), the privacy policy (1) or the account log-off notice (2). initView puts the
 * BaseFragment state view into loading and finds the WebBrowser. initOther then starts the request
 * for the chosen text. Each callback either renders the HTML and closes the state view, or
 * switches the state view to "noContent" or "network". For type 2, success also reveals an
 * agreement checkbox and a log-off button; the button accepts clicks only while the box is
 * checked, then opens UserLogoutActivity and finishes the current activity.
 */
package com.fenralia.app.appfactory.fragment.user.agreement;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.activity.sign.UserLogoutActivity;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.fragment.BaseFragment;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.model.view.WebBrowser;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.RxUtils;
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class UserAgreementFragment extends BaseFragment {

    /**
     * Set in initView and written by the response callbacks started in initOther.
     */
    WebBrowser webBrowser;

    /**
     * Factory storing the type under "type" for initOther to read back. Without these arguments
     * the resulting exception is caught and printed, and no request is made.
     */
    public static UserAgreementFragment getInstance(int type){
        UserAgreementFragment tabFragment = new UserAgreementFragment();
        Bundle mBundle = new Bundle();
        mBundle.putInt("type", type);
        tabFragment.setArguments(mBundle);
        return tabFragment;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_user_agreement_detail;
    }

    @Override
    public void initView() {
        initStateView();
        // Loading stays visible until a callback closes or replaces it. A reply whose state is
        // false, or which has no data object, changes nothing, so loading remains shown.
        showStateView("loading", false);
        webBrowser = findViewById(R.id.wb_user_agreement_content);
    }

    @Override
    protected void initOther() {
        // Runs the base implementation before starting this fragment's request.
        super.initOther();
        try {
            int type = getArguments().getInt("type");
            // Case 0 uses a callback interface, while cases 1 and 2 subscribe to Rx observables.
            // Any other type starts no request and leaves loading shown.
            switch (type){
                case 0:{//用户声明
                    DataInvokeUtil.getDeclared(new LoadNetworkBack<BaseMessageReciver>() {
                        @Override
                        public void Suceess(BaseMessageReciver o) {
                            if (o.state) {
                                JSONObject json = o.orginData.optJSONObject("data");
                                if (json != null) {
                                    try {
                                        // A missing statement yields an empty string, which still
                                        // closes the state view over an empty page.
                                        String value = json.optString("statement", "");
                                        webBrowser.loadDataWithBaseURL("about:blank", value, "text/html", "UTF-8", null);
                                        closeStateView();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        showStateView("noContent", false);
                                    }
                                }
                            }
                        }

                        @Override
                        public void Failure(Object o) {
                            // A failed request replaces loading with the network state.
                            showStateView("network", false);
                        }

                        @Override
                        public void otherData(String o) {
                            // otherData only closes the state view and renders nothing.
                            closeStateView();
                        }
                    }, new BaseMessageReciver());
                    return;
                }
                case 1:{//隐私策略
                    // RxUtils' scheduler transformer is applied before subscribing; only onNext
                    // and onError act.
                    DataInvokeUtil.getLanmeLorApi().getPrivacyPolicy().compose(RxUtils.schedulersTransformer()).subscribe(new Observer<JSONObject>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(JSONObject jsonObject) {
                            Log.d(TAG, "getPrivacyPolicy success");
                            // Only a true state is rendered; otherwise the loading view stays.
                            if (jsonObject.optBoolean("state")) {
                                try {
                                    JSONObject data = jsonObject.optJSONObject("data");
                                    if (data != null) {
                                        JSONObject metaObject = data.optJSONObject("meta");
                                        // A missing meta object leaves metaObject null, and the
                                        // exception is caught below, showing the noContent state.
                                        String privacy = metaObject.optString("privacy");
                                        webBrowser.loadDataWithBaseURL("about:blank", privacy, "text/html", "UTF-8", null);
                                        closeStateView();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showStateView("noContent", false);
                                }

                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "getPrivacyPolicy onError ");
                            // Any error from the request replaces loading with the network state.
                            showStateView("network", false);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                    return;
                }
                case 2:{//注销说明
                    DataInvokeUtil.getLanmeLorApi().getLogoutIllustrate().compose(RxUtils.schedulersTransformer()).subscribe(new Observer<JSONObject>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(JSONObject jsonObject) {
                            Log.d(TAG, "get Logout  success");
                            if (jsonObject.optBoolean("state")) {
                                try {
                                    JSONObject data = jsonObject.optJSONObject("data");
                                    if (data != null) {
                                        JSONObject metaObject = data.optJSONObject("meta");
                                        // The log-off text comes from the meta key
                                        // account_log_off, and a missing meta object ends in
                                        // noContent as above.
                                        String privacy = metaObject.optString("account_log_off");
                                        webBrowser.loadDataWithBaseURL("about:blank", privacy, "text/html", "UTF-8", null);
                                        closeStateView();

                                        // Reached only after the text has rendered, so the
                                        // checkbox and button appear only alongside content.
                                        AppCompatCheckBox checkBox = findViewById(R.id.check_agree);
                                        // setButtonTintList exists from API 21; on older devices
                                        // the checkbox keeps its default colors.
                                        if (Build.VERSION.SDK_INT >= 21) {
                                            // States are matched in order: checked uses the tint
                                            // color from DefaultBgUtil, and the not-checked state
                                            // uses light grey #E9E9E9.
                                            ColorStateList colorStateList = new ColorStateList(
                                                    new int[][]{
                                                            new int[]{android.R.attr.state_checked},
                                                            new int[]{-android.R.attr.state_checked}
                                                    },
                                                    new int[]{
                                                            DefaultBgUtil.getTintColor(requireContext()),
                                                            Color.parseColor("#E9E9E9")
                                                    }
                                            );
                                            checkBox.setButtonTintList(colorStateList);

                                        }
                                        checkBox.setVisibility(View.VISIBLE);

                                        TextView view = findViewById(R.id.tv_logout_account);
                                        // mutate gives this view its own drawable state, so
                                        // tinting it does not recolor other users of the same
                                        // resource.
                                        Drawable drawable = ContextCompat.getDrawable(view.getContext(), R.drawable.bg_radio_6_btn).mutate();
                                        // Starts grey to match the unchecked box.
                                        view.setBackground(Utility.tintDrawable(Color.parseColor("#E9E9E9"), drawable));
                                        view.setVisibility(View.VISIBLE);

                                        view.setOnClickListener(v -> {
                                            AutoTrackerAgent.onViewClick(v);

                                            // Opens the logout screen and finishes the host
                                            // activity.
                                            startActivity(new Intent(getActivity(), UserLogoutActivity.class));
                                            getActivity().finish();
                                        });
                                        // Must come after setOnClickListener, because setting a
                                        // listener makes the view clickable. This keeps the button
                                        // inert until the box is checked.
                                        view.setClickable(false);

                                        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                // Checked enables clicks and tints the button with
                                                // the theme color; unchecked disables clicks and
                                                // reverts to grey. Each branch takes a fresh mutated
                                                // drawable, so the tint applies only to this view.
                                                if (isChecked){
                                                    view.setClickable(true);
                                                    Drawable drawable = ContextCompat.getDrawable(view.getContext(), R.drawable.bg_radio_6_btn).mutate();
                                                    drawable = Utility.tintDrawable(DefaultBgUtil.getTintColor(requireContext()),drawable);
                                                    view.setBackground(drawable);
                                                }else {
                                                    view.setClickable(false);

                                                    Drawable drawable = ContextCompat.getDrawable(view.getContext(), R.drawable.bg_radio_6_btn).mutate();
                                                    view.setBackground(Utility.tintDrawable(Color.parseColor("#E9E9E9"), drawable));
                                                }
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showStateView("noContent", false);
                                }

                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Logs with the same message as the privacy request, then shows the
                            // network state.
                            Log.e(TAG, "getPrivacyPolicy onError ");
                            showStateView("network", false);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Converts plain text to minimal HTML by replacing each newline with <br> inside a size-13
     * font tag. For example, "x\ny" gives ...<font size="13">x<br>y</font></html>. A null argument
     * throws NullPointerException.
     */
    protected String buildHtml(String declared) {
        return "<html><title></title><body></body><font size=\"13\">"+declared.replaceAll("\n", "<br>")+"</font></html>";
    }


}
