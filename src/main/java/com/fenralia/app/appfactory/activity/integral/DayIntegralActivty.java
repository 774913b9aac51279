/*
 * Shows the details of one points task and lets the user send a sign-in request. onCreate reads
 * the "task" parcelable and the "type" int from the launching intent. It then calls intview to
 * look up the views and attach the submit listener, and only after that calls bindData, which
 * fills the texts and colours from the task's counts and its integer tag. A click on the submit
 * view sends a request through DataInvokeUtil.integral. Every outcome is reported in a
 * non-cancelable dialog, and only a confirmed successful sign-in closes the screen.
 */
package com.fenralia.app.appfactory.activity.integral;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenralia.app.appfactory.adaptor.IntehrallistAdapter;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.ImageButtonX;
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent;

import org.json.JSONObject;

public class DayIntegralActivty extends BaseBackActivity4NoDetail {
    TextView mDayIntegralTitle;
    TextView mDayIntegralTitle2;
    ImageButtonX mDayIntegralImage;
    ImageButtonX mDayIntegral;
    TextView mDayIntegralText1;
    TextView mDayIntegralText2;
    TextView mDayIntegralText3;
    TextView mDayIntegralText4;
    TextView mSubmitButton;
    TextView mTitleBarName;
    TextView mDayIntegralScore;
    View mLoadingView;
    /**
     * Read from the "task" extra. bindData dereferences it without a null check, so the launching
     * intent must carry it.
     */
    ArticleItem task;
    /**
     * One builder is shared by every result dialog. Each path sets the title, message, negative
     * button and cancelable flag again before create(), so a later dialog does not keep the
     * previous dialog's button listener.
     */
    AlertDialog.Builder mDialog;
    /**
     * 0 makes the score use the hit count, and any other value uses the comment count. The earned
     * check only matches 0 or 1, so type 2 shows the comment count but always takes the not-earned
     * branch.
     */
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        mDialog = new AlertDialog.Builder(this);
        task = intent.getParcelableExtra("task");
        type = intent.getIntExtra("type", 0);
        // bindData writes into the view fields assigned by intview, so this order must stay.
        intview();
        bindData();
    }

    public void intview() {

        mDayIntegralTitle = findViewById(R.id.dayintagral_title_text);
        mDayIntegralTitle2 = findViewById(R.id.dayintagral_title_text2);
        mDayIntegralText1 = findViewById(R.id.dayintagral_text1);
        mDayIntegralText2 = findViewById(R.id.dayintagral_text2);
        mDayIntegralText3 = findViewById(R.id.dayintagral_text3);
        mDayIntegralText4 = findViewById(R.id.dayintagral_text4);
        mDayIntegralImage = (ImageButtonX) Utility.findViewById(mRootView, R.id.dayintagral_image);
        mDayIntegral = (ImageButtonX) Utility.findViewById(mRootView, R.id.dayintagral);
        mSubmitButton = (TextView) Utility.findViewById(mRootView, R.id.inyergal_submitbtn);
        mTitleBarName = (TextView) Utility.findViewById(mRootView, R.id.mTitlebar_name);
        mDayIntegralScore = (TextView) Utility.findViewById(mRootView, R.id.dayintagral_so);
        mLoadingView = Utility.findViewById(mRootView, R.id.mLoadingView);
        // The listener is also kept in mIntegralListener, which this file does not read again.
        mSubmitButton.setOnClickListener(mIntegralListener = new AddIntegralListener());
        // Grey is the starting background. Only bindData's case 1, when nothing is earned yet,
        // changes it to the tint colour.
        mSubmitButton.setBackgroundColor(0xff999999);
    }

    AddIntegralListener mIntegralListener;

    class AddIntegralListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            AutoTrackerAgent.onViewClick(v);

            // The request is built from the stored user's token and user id, so a logged-in
            // UserInfo is expected here.
            UserInfo user = UserInfo.getUserInfo(v.getContext());
            // The result comes back through one of three callbacks: Suceess, Failure or otherData.
            // Each one returns early when the inherited isFinish flag is set, so no dialog is
            // built for a screen that is closing.
            DataInvokeUtil.integral(1, user.getToken(), user.getUserid(), "1", new LoadNetworkBack<BaseMessageReciver>() {
                @Override
                public void Suceess(BaseMessageReciver reciver) {
                    if (isFinish)
                        return;
                    JSONObject jsonObject = reciver.orginData.optJSONObject("data");
                    // is_sign, integral and to_integral are read from the top level of the
                    // response, while the day count comes from the nested "data" object.
                    int issign = reciver.orginData.optInt("is_sign");
                    // Without a "data" object the day count stays 10. If "data" exists but has no
                    // "day" key, optInt gives 0, so the message would read with 0 days.
                    int dat = 10;
                    if (jsonObject != null) {
                        dat = jsonObject.optInt("day");
                    }
                    // optString gives an empty string when a key is missing, so the success
                    // message then shows nothing at those places.
                    String integrall = reciver.orginData.optString("integral");
                    String integralllll = reciver.orginData.optString("to_integral");
                    // When state is true, is_sign 0 shows the failure dialog and is_sign 1 shows
                    // the success dialog. Any other is_sign value shows no dialog at all.
                    if (reciver.state) {
                        if (issign == 0) {
                            mDialog.setTitle(v.getContext().getResources().getString(R.string.qiandao_shibai));
                            mDialog.setMessage(v.getContext().getResources().getString(R.string.qiandao_shibai_1));
                            // A null listener only closes the dialog, so after a failure the user
                            // stays on this screen and can press submit again.
                            mDialog.setNegativeButton(v.getContext().getResources().getString(R.string.qiandao_dianjifanhui), null);
                            // Not cancelable, so only the button can dismiss it.
                            mDialog.setCancelable(false);
                            mDialog.create().show();
                        } else if (issign == 1) {
                            mDialog.setTitle(v.getContext().getResources().getString(R.string.qiandao_chenggong));
                            // The message is joined from five string resources, with the day
                            // count, integral and to_integral placed between them in that order.
                            mDialog.setMessage(v.getContext().getResources().getString(R.string.qiandao_chenggong_1) + dat +
                                    v.getContext().getResources().getString(R.string.qiandao_chenggong_2) + integrall +
                                    v.getContext().getResources().getString(R.string.qiandao_chenggong_3) + integralllll +
                                    v.getContext().getResources().getString(R.string.qiandao_chenggong_4));
                            mDialog.setNegativeButton(v.getContext().getResources().getString(R.string.queding), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Confirming a successful sign-in closes this activity.
                                    finish();
                                }
                            });
                            mDialog.setCancelable(false);
                            mDialog.create().show();
                        }
                    } else {
                        // A false state gives the same failure dialog as is_sign 0.
                        mDialog.setTitle(v.getContext().getResources().getString(R.string.qiandao_shibai));
                        mDialog.setMessage(v.getContext().getResources().getString(R.string.qiandao_shibai_1));
                        mDialog.setNegativeButton(v.getContext().getResources().getString(R.string.qiandao_dianjifanhui), null);
                        mDialog.setCancelable(false);
                        mDialog.create().show();
                    }
                }

                @Override
                public void Failure(Object error) {
                    if (isFinish)
                        return;
                    mDialog.setTitle(v.getContext().getResources().getString(R.string.qiandao_shibai));
                    mDialog.setMessage(v.getContext().getResources().getString(R.string.qiandao_shibai_1));
                    mDialog.setNegativeButton(v.getContext().getResources().getString(R.string.qiandao_dianjifanhui), null);
                    mDialog.setCancelable(false);
                    mDialog.create().show();
                }

                @Override
                public void otherData(String data) {
                    if (isFinish)
                        return;
                    mDialog.setTitle(v.getContext().getResources().getString(R.string.qiandao_shibai));
                    mDialog.setMessage(v.getContext().getResources().getString(R.string.qiandao_shibai_1));
                    mDialog.setNegativeButton(v.getContext().getResources().getString(R.string.qiandao_dianjifanhui), null);
                    mDialog.setCancelable(false);
                    mDialog.create().show();
                }
            }, new BaseMessageReciver());
        }
    }

    @Override
    public int getLayoutResID() {
        // This layout must contain every id that intview looks up.
        return R.layout.day_intaral_activity;
    }

    /**
     * The task's tag picks one of the switch cases below. A null or non-Integer tag leaves taskuse
     * at 0, which matches no case, so no description lines are filled and the submit view keeps
     * intview's grey background.
     */
    public void bindData() {
        int taskuse = 0;
        // The app's tint colour marks an earned task, both in the texts below and on the submit
        // view in case 1.
        int orabe = DefaultBgUtil.getTintColor(this);
        if (task.getTag() != null && task.getTag() instanceof Integer) {
            taskuse = (Integer) task.getTag();
        }
        mTitleBarName.setText(task.getTitle());
        task.getContent();
        String hitCount_format = task.getHitCount_format();
        String commentCount_format = task.getCommentCount_format();
        // The score is prefixed with "+" and shows the raw formatted string, whether or not
        // anything has been earned.
        if (type == 0) {
            mDayIntegralScore.setText("+" + hitCount_format);
        } else {
            mDayIntegralScore.setText("+" + commentCount_format);
        }
        // The counts are read as the list reads them: an empty count is zero, and a formatted one
        // such as "1.2k" is above zero. With type 0 and hitCount_format "5", the score reads "+5"
        // and the earned branch runs.
        if (1 == type && IntehrallistAdapter.isPositiveCount(commentCount_format) || type == 0 && IntehrallistAdapter.isPositiveCount(hitCount_format)) {
            if (type == 0) {
                mDayIntegralTitle.setText("你今年已挣到此任务的" + hitCount_format + getResources().getString(R.string.daylntegtal_jifen) + ",");
            } else {
                mDayIntegralTitle.setText(getResources().getString(R.string.daylntegtal_tishirenwu) + commentCount_format + getResources().getString(R.string.daylntegtal_jifen) + ",");
            }
            mDayIntegralTitle2.setText(getResources().getString(R.string.daylntegtal_jixujiayou) + "~·");
            // Only the earned branch recolours the score and both image buttons. The not-earned
            // branch leaves their default colours.
            mDayIntegralScore.setTextColor(orabe);
            mDayIntegralImage.setTint(orabe, orabe);
            mDayIntegral.setTint(orabe, orabe);
        } else {
            if (type == 0) {
                mDayIntegralTitle.setText("你今年还没挣到这个任务");
            } else {
                mDayIntegralTitle.setText(getResources().getString(R.string.daylntegtal_jinrimeinajifen));
            }
            // Both branches end the second title with the same "~·" suffix.
            mDayIntegralTitle2.setText(getResources().getString(R.string.daylntegtal_jifeno) + "~·");
        }
        // Each case fills only the description lines it sets and makes them visible. Cases 2 to 6
        // leave the submit view as intview left it.
        switch (taskuse) {
            case 1:  //1每日签到
                mDayIntegralText1.setVisibility(View.VISIBLE);
                mDayIntegralText2.setVisibility(View.VISIBLE);
                mDayIntegralText1.setText(getResources().getString(R.string.daylntegtal_qiandao_1));
                mDayIntegralText2.setText(getResources().getString(R.string.daylntegtal_qiandao_2));
                mSubmitButton.setVisibility(View.GONE);
                // This repeats the score text set before the branch, with the same value.
                if (type == 0) {
                    mDayIntegralScore.setText("+" + hitCount_format);
                } else {
                    mDayIntegralScore.setText("+" + commentCount_format);
                }
                // This is the same earned test as above. For type 0 with hitCount_format "1", it
                // is true, so the view turns grey and shows the signed-in text. With an empty
                // count it is false, so it takes the tint colour and keeps its layout text.
                if (1 == type && IntehrallistAdapter.isPositiveCount(commentCount_format) || type == 0 && IntehrallistAdapter.isPositiveCount(hitCount_format)) {
                    mSubmitButton.setBackgroundColor(0xff999999);
                    mSubmitButton.setText(getResources().getString(R.string.daylntegtal_yiqiandao));
                } else {
                    mSubmitButton.setBackgroundColor(orabe);
                }
                break;
            case 2: //2阅读推荐新闻
                mDayIntegralText1.setVisibility(View.VISIBLE);
                mDayIntegralText1.setText(getResources().getString(R.string.daylntegtal_yueduxinwen_1));
                break;
            // The comment task uses three description lines.
            case 3: //3 评论新闻
                mDayIntegralText1.setVisibility(View.VISIBLE);
                mDayIntegralText2.setVisibility(View.VISIBLE);
                mDayIntegralText3.setVisibility(View.VISIBLE);
                mDayIntegralText1.setText(getResources().getString(R.string.daylntegtal_pinglun_1));
                mDayIntegralText2.setText(getResources().getString(R.string.daylntegtal_pinglun_2));
                mDayIntegralText3.setText(getResources().getString(R.string.daylntegtal_pinglun_3));
                break;
            // The sharing task uses all four description lines.
            case 4: //4社交分享
                mDayIntegralText1.setVisibility(View.VISIBLE);
                mDayIntegralText2.setVisibility(View.VISIBLE);
                mDayIntegralText3.setVisibility(View.VISIBLE);
                mDayIntegralText4.setVisibility(View.VISIBLE);
                mDayIntegralText1.setText(getResources().getString(R.string.daylntegtal_shejiaofenxiang_1));
                mDayIntegralText2.setText(getResources().getString(R.string.daylntegtal_shejiaofenxiang_2));
                mDayIntegralText3.setText(getResources().getString(R.string.daylntegtal_shejiaofenxiang_3));
                mDayIntegralText4.setText(getResources().getString(R.string.daylntegtal_shejiaofenxiang_4));
                break;
            // Cases 5 and 6 each fill a single description line from its own string resource.
            case 5: //5用户注册
                mDayIntegralText1.setVisibility(View.VISIBLE);
                mDayIntegralText1.setText(getResources().getString(R.string.daylntegtal_register));
                break;
            case 6: //6邀请好友
                mDayIntegralText1.setVisibility(View.VISIBLE);
                mDayIntegralText1.setText(getResources().getString(R.string.daylntegtal_invite));
                break;
        }
    }
}
