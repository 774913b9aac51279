/*
 * Collects feedback: a category fetched from the server, free text and a contact field, then posts
 * them and closes the page. onCreate wires the views, starts the category request and attaches the
 * spinner, in that order. requestdata fills bannerData and the wheel. The wheel, the spinner and
 * requestdata all write the shared index owo, which the confirm button and submit use to read
 * bannerData. The bottom sheet holding the wheel slides in when the category text is tapped and
 * slides out on cancel or confirm.
 */
package com.fenralia.app.appfactory.activity.setting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.view.WheelView;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.EffButton;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.adaptor.BaseAdaptor;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.DeviceInfo;
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuggesstionActivity extends BaseBackActivity {

    EffButton submitbtn;
    EditText suggesstion_edt;
    EditText contactNumber;
    Spinner sugges_spinner;
    MySpinnerAdapter spinnerAdapter;
    /**
     * Categories parsed from the server response, kept in response order; owo indexes into this
     * list, which stays empty until requestdata gets a successful state.
     */
    final List<FeedBackItem> bannerData = new ArrayList<>();

    TextView suggestion;
    View wheelContent;
    WheelView wheelView;
    Animation showAnimation;
    Animation hideAnimation;

    View mLoadingView;
    View suggestionBottomView;

    /**
     * Selected index into bannerData; -1 means no category is chosen yet, and submit ignores taps
     * while it holds.
     */
    int owo = -1;
    /**
     * Number of padding rows the wheel is given; wheel indexes include them, so the wheel listener
     * subtracts this value to get a bannerData index.
     */
    int offset = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intview();
        requestdata();
        setspinner();
    }

    public void intview()
    {
        submitbtn = (EffButton) Utility.findViewById(mRootView, R.id.submitbtn);
        suggesstion_edt = (EditText) Utility.findViewById(mRootView, R.id.suggesstion_edt);
        contactNumber = (EditText) Utility.findViewById(mRootView, R.id.contactNumber);
        sugges_spinner = (Spinner) Utility.findViewById(mRootView, R.id.sugges_spinner);

        suggestion = findViewById(R.id.suggestion);
        wheelContent = findViewById(R.id.wheelContent);

        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_share_hide);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The sheet is hidden only when the slide-out ends, so the animation stays on
                // screen for its whole run; hiding it earlier would cut the animation off.
                suggestionBottomView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        showAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_share_show);

        suggestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // The sheet must be visible before the animation starts or nothing would be drawn;
                // cancel and reset make the slide-in restart from its first frame even if an
                // earlier run is unfinished.
                suggestionBottomView.setVisibility(View.VISIBLE);
                showAnimation.cancel();
                showAnimation.reset();
                wheelContent.startAnimation(showAnimation);
            }
        });

        mLoadingView = Utility.findViewById(mRootView, R.id.mLoadingView);
        suggestionBottomView = findViewById(R.id.suggestionBottomView);

        wheelView = findViewById(R.id.wheelView);
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                super.onSelected(selectedIndex, item);
                Log.d(TAG, "selectedIndex: " + selectedIndex + ", item: " + item);
                // With offset 2, a selectedIndex of 2 gives owo 0, the first category, and a
                // selectedIndex of 3 gives owo 1.
                owo = selectedIndex - offset;
            }
        });

        suggestionBottomView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                hideAnimation.cancel();
                hideAnimation.reset();
                wheelContent.startAnimation(hideAnimation);
            }
        });
        suggestionBottomView.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                hideAnimation.cancel();
                hideAnimation.reset();
                wheelContent.startAnimation(hideAnimation);
                // owo can lie outside bannerData, for example -1 while nothing is chosen, so the
                // lookup is guarded and a failure leaves the old label in place.
                try {
                    suggestion.setText(bannerData.get(owo).toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // A caller-supplied title extra takes precedence; an empty or missing extra falls back to
        // the string resource.
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        } else {
            setTitle(R.string.suggesstion);
        }
        // The same drawable serves as both the normal and the pressed state, and the theme tint is
        // then applied to both.
        Drawable drawable = getResources().getDrawable(R.drawable.submit_text_rectbg_enable);

        submitbtn.normalDrawable = drawable;
        submitbtn.pressDrawable = drawable;
        submitbtn.updateEffDrawable();

        int tintColor = DefaultBgUtil.getTintColor(this);
        submitbtn.setTint(tintColor, tintColor);
        submitbtn.getPaint().setFakeBoldText(true);

        // When this server flag is set the contact field is hidden, but its text is still read on
        // submit.
        if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.feedbackLogin) {

            contactNumber.setVisibility(View.GONE);
        }
        DeviceInfo deviceInfo = DeviceInfo.getDeviceInfo(SuggesstionActivity.this);
        submitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AutoTrackerAgent.onViewClick(v);
                // With no category there is no id to send, so the tap returns without any message.
                if (owo == -1) return;
                final String suggesstion = suggesstion_edt.getText().toString().trim();

                if (TextUtils.isEmpty(suggesstion)) {
                    Utility.showToast(SuggesstionActivity.this, getString(R.string.suggestion_notice));
                    return;
                }

                UserInfo userInfo = UserInfo.getUserInfo(SuggesstionActivity.this);
                AppFactoryGlobalConfig.ServerAppConfigInfo appConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(SuggesstionActivity.this);
                int login = appConfigInfo.getOtherFunction().getFeedback().login;
                if (login == 1) {//1-必须登录才能提交意见反馈，0-可以不用登录就能提交意见反馈
                    if (!userInfo.isLogin()) {
                        // After the login flow starts, the submission is dropped; the user has to
                        // tap submit again once logged in.
                        LoginUtils.invokeLogin(SuggesstionActivity.this);
                        return;
                    }
                }

                // Anonymous submissions send a null user id and phone; a logged-in user's stored
                // values are sent instead.
                final String phone;
                final String userid;
                if (userInfo.isLogin()) {
                    userid = userInfo.getUserid();
                    phone = userInfo.getMobile();
                } else {
                    userid = null;
                    phone = null;
                }

                // Arguments are sent in this order: app version, the chosen category's id, the
                // text, a fixed 2, OS version, the contact field's trimmed text, then phone and
                // user id.
                DataInvokeUtil.addfeedbackl(deviceInfo.getDeviceInfo4Server().app_version,
                        bannerData.get(owo).getId(),
                        suggesstion, 2, DeviceInfo.getDeviceInfo(v.getContext()).getOsVersion(),
                        contactNumber.getText().toString().trim(), phone, userid, new LoadNetworkBack<BaseMessageReciver>() {
                            @Override
                            public void Suceess(BaseMessageReciver baseMessageReciver) {
                                // A delivered response whose state is false gets the same failure
                                // toast as a network failure or unexpected data.
                                if (baseMessageReciver.state) {
                                    Toast.makeText(SuggesstionActivity.this, v.getContext().getResources().getString(R.string.tijiaochenggong), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(SuggesstionActivity.this, v.getContext().getResources().getString(R.string.tijiaoshibai), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void Failure(Object o) {
                                Toast.makeText(SuggesstionActivity.this, v.getContext().getResources().getString(R.string.tijiaoshibai), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void otherData(String s) {
                                Toast.makeText(SuggesstionActivity.this, v.getContext().getResources().getString(R.string.tijiaoshibai), Toast.LENGTH_SHORT).show();
                            }
                        }, new BaseMessageReciver());

                // The page closes right after dispatching, without waiting for the callback, so
                // the result toast appears after the screen is gone.
                finish();
            }
        });
    }

    @Override
    protected boolean whenOfflineFinishPage() {
        return true;
    }

    /**
     * The listener stores the spinner position in owo, the same field the wheel writes, so
     * whichever selection fires last decides the category that is submitted.
     */
    public void setspinner() {
        spinnerAdapter = new MySpinnerAdapter(this);
        sugges_spinner.setAdapter(spinnerAdapter);
        sugges_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                owo = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    @Override
    public int getLayoutResID() {

        return R.layout.activity_suggesstion;
    }

    /**
     * Runs once from onCreate. On a successful state it hides the loading view, parses data into
     * bannerData and the wheel's label list, and preselects the first entry. Failure and other
     * responses do nothing, which leaves the loading view shown.
     */
    public void requestdata() {

        DataInvokeUtil.feedback(new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Suceess(BaseMessageReciver baseMessageReciver) {
                if (baseMessageReciver.state) {
                    mLoadingView.setVisibility(View.GONE);
                    JSONArray jsonArray = baseMessageReciver.orginData.optJSONArray("data");
                    List<String> contents = new ArrayList<>();
                    // A missing data array gives zero iterations and null elements are skipped; a
                    // missing name becomes an empty string and a missing id becomes 0.
                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        if (jsonObject == null) continue;

                        String name = jsonObject.optString("name");
                        int id = jsonObject.optInt("id");
                        FeedBackItem feedBackItem = new FeedBackItem();
                        feedBackItem.setId(id);
                        feedBackItem.setName(name);
                        bannerData.add(feedBackItem);

                        contents.add(name);
                    }

                    if (bannerData.size() > 0) {

                        // The offset is set before the items, and the label, owo and the wheel
                        // selection all point at the first category so the three agree.
                        wheelView.setOffset(offset);
                        suggestion.setText(bannerData.get(0).toString());
                        owo = 0;

                        wheelView.setItems(contents);
                        wheelView.setSeletion(0);
                    }
                }
            }

            @Override
            public void Failure(Object o) {

            }

            @Override
            public void otherData(String s) {

            }
        }, new BaseMessageReciver());

    }

    /**
     * Spinner adapter over the ArticleItem rows in BaseAdaptor's list; each row shows its item's
     * title.
     */
    class MySpinnerAdapter extends BaseAdaptor<ArticleItem> implements SpinnerAdapter {

        public MySpinnerAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; only a null convertView is inflated.
            if (convertView == null)
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_suggestion_text, null);

            ((TextView) convertView.findViewById(R.id.suggesstion_text)).setText(mContentListData.get(position).getTitle());
            return convertView;
        }

        /**
         * Accepts a drop-down layout id and ignores it.
         */
        public void setDropDownViewResource(int i) {

        }
    }
}
