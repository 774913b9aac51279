/*
 * Binds one user-comment row and handles its taps. The constructor looks up the row's views and
 * reads the server's area-level list once. setItemHolderData then fills in the content, time and
 * article title, along with the current user's own name and avatar, and builds an area label from
 * the comment's comma-separated area_grade. setItemHolderData also wires two taps. The "anonymous"
 * badge opens a confirm popup whose OK button asks the server, through DataInvokeUtil, to drop the
 * comment's anonymity and hides the badge on success. The title area opens the commented article
 * via NewsItemClickUtils.
 */
package com.fenralia.app.appfactory.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.GlideRoundImage;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.model.UserCommentitem;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent;
import com.zly.widget.CollapsedTextView;

public class UserCommenttItemHolder {

    public GlideRoundImage header_icon;
    public TextView commentUser, commentArea, commentTime, user_comment_url;
    protected CollapsedTextView commentContent;
    /**
     * Area levels ("1" to "4") from the server's area_type, in configured order; null when areas
     * are off or area_type is empty.
     */
    protected String[] areaTypes;

    public TextView anonymous;
    View rootVIew;
    LinearLayout mTitleLayout;

    public UserCommenttItemHolder(View parentView) {
        rootVIew = parentView;
        header_icon = Utility.findViewById(parentView, R.id.header_icon);
        commentUser = Utility.findViewById(parentView, R.id.commentUser);
        commentArea = Utility.findViewById(parentView, R.id.commentArea);
        commentTime = Utility.findViewById(parentView, R.id.commentTime);
        commentContent = Utility.findViewById(parentView, R.id.commentContent);
        user_comment_url = Utility.findViewById(parentView, R.id.user_comment_url);
        anonymous = Utility.findViewById(parentView, R.id.anonymous);
        mTitleLayout = Utility.findViewById(parentView, R.id.usercoment_ll2);
        // initArea reads the config through rootVIew's context, so rootVIew must be assigned
        // before this call.
        areaTypes = initArea();
    }

    public void setItemHolderData(final UserCommentitem commentItem, Context context) {
        final Context finalContext = context;
        commentContent.setText(commentItem.getContent());

        commentTime.setText(commentItem.getAddTime_format());

        // Name and avatar come from the signed-in user's profile, not from the comment item, so
        // every row shows the same person.
        UserInfo user = UserInfo.getUserInfo(context);

        String nickname = user.getNickname();

        commentUser.setText(nickname);

        String titlestr = commentItem.getTitle();
        user_comment_url.setText(titlestr);
        String commentLogoUrl = user.getAvatar();

        Drawable placeholder = ContextCompat.getDrawable(context, R.drawable.new_user_logo_login);

        header_icon.load(commentLogoUrl, placeholder);


        if (AppFactoryGlobalConfig.getAppServerConfigInfo(rootVIew.getContext()).getIs_area() == 1) {//判断是否开通地区
            if (commentItem.getArea_grade() == null || TextUtils.isEmpty(commentItem.getArea_grade())) {
                commentArea.setVisibility(View.GONE);
            } else {

                // Each configured level picks one position of area_grade, and the pieces are
                // joined with no separator. With area_type "1,2,3" and area_grade "A,B,C" the
                // label is "ABC". Levels whose position is missing are skipped.
                String[] areaFathers = commentItem.getArea_grade().split(",");
                String areaItem = "";

                //处理地区数据
                if (areaTypes != null && areaFathers != null) {
                    for (int i = 0; i < areaTypes.length; i++) {
                        if (areaTypes[i].equals("1")) {
                            if (areaFathers.length > 0) {
                                areaItem += areaFathers[0];
                            }
                        } else if (areaTypes[i].equals("2")) {
                            if (areaFathers.length > 1) {
                                if (areaFathers[0].equals(areaFathers[1])) {
                                    // When the first two configured levels are "1" then "2" and
                                    // province equals city, the city is left out. For example,
                                    // "X,X,Y" with types "1,2,3" gives "XY".
                                    if (areaTypes[0].equals("1") && areaTypes[1].equals("2")) {
                                        //省市同名时不重复显示市
                                    } else {
                                        areaItem += areaFathers[1];
                                    }
                                } else {
                                    areaItem += areaFathers[1];
                                }
                            }
                        } else if (areaTypes[i].equals("3")) {
                            if (areaFathers.length > 2) {
                                areaItem += areaFathers[2];
                            }
                        } else if (areaTypes[i].equals("4")) {
                            if (areaFathers.length > 3) {
                                areaItem += areaFathers[3];
                            }
                        }
                    }

                }

                // If areaTypes is null (area_type empty), the label is still made visible, but
                // with empty text.
                commentArea.setText(areaItem);
                commentArea.setVisibility(View.VISIBLE);
            }
        } else {
            commentArea.setVisibility(View.GONE);
        }
        //end 添加地域

        //添加匿名评论
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).getOtherFunction() == null || AppFactoryGlobalConfig.getAppServerConfigInfo(context).getOtherFunction().getAnonymous_comment() > 0) {
            // The badge only shows when the server enables anonymous comments (or sends no
            // otherFunction block) and this comment's flag is 1.
            if (commentItem.getAnonymous_flag() == 1) { //是匿名评论
                anonymous.setVisibility(View.VISIBLE);
            } else {
                anonymous.setVisibility(View.GONE);
            }
        } else {
            anonymous.setVisibility(View.GONE);
        }

        // The listener is attached whether or not the badge is visible; it only fires when the
        // badge is on screen.
        anonymous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                iniDialog(commentItem.getId(), anonymous, finalContext);
            }
        });
        setOnTitleClickListener(commentItem, context);

    }

    //初始化地域
    protected String[] initArea() {
        //判断是否开通地区
        String[] areaFather = null;
        // The level list is fixed at construction, so later config changes do not reach an
        // existing holder.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(rootVIew.getContext()).getIs_area() == 1) {
            String areaType = AppFactoryGlobalConfig.getAppServerConfigInfo(rootVIew.getContext()).getArea_type();
            if (!TextUtils.isEmpty(areaType)) {
                areaFather = areaType.split(",");
            }
        }
        return areaFather;
    }

    protected void iniDialog(long id, TextView anonymous, Context m_context) {

        final Context mContent = m_context;
        final long commentid = id;

        final View anonymousDialog = View.inflate(m_context, R.layout.cancel_anonymity_dialog_layout, null);
        final TextView sureButton = (TextView) anonymousDialog.findViewById(R.id.sureButton);
        final TextView cancleButton = (TextView) anonymousDialog.findViewById(R.id.cancleButton);
        // The last argument makes the popup focusable, so a tap outside or the back key can reach
        // it instead of the page behind.
        final PopupWindow popWindow = new PopupWindow(anonymousDialog, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setTouchable(true);
        popWindow.setAnimationStyle(R.anim.anim_pop_dialog);

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AutoTrackerAgent.onViewClick(v);

                popWindow.dismiss();
                // The badge view is passed along so the network callback can hide it after the
                // server confirms.
                cancleAnonymous(commentid, anonymous, mContent);
            }
        });

        cancleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AutoTrackerAgent.onViewClick(v);

                popWindow.dismiss();
            }
        });
        // Setting a background drawable lets the popup take a transparent frame around the
        // inflated layout.
        popWindow.setBackgroundDrawable(new ColorDrawable(0x0000));
        // The context is cast to Activity to anchor the popup at the window's centre, so this
        // needs an Activity context.
        popWindow.showAtLocation(((Activity) mContent).getWindow().getDecorView(), Gravity.CENTER, 0, 0);

    }

    protected void cancleAnonymous(long id, TextView anonymous, Context m_Context) {

        final Context mContent = m_Context;
        final long id_ = id;

        LoadNetworkBack<BaseMessageReciver> callBack = new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Suceess(BaseMessageReciver data) {

                // On success only the badge is hidden; the row is not rebound.
                if (data.state) {
                    anonymous.setVisibility(View.GONE);
                    Toast.makeText(mContent, R.string.cancel_anonymous_success, Toast.LENGTH_LONG).show();
                } else {
                    // On a rejected request, the toast shows the server's error.message taken from
                    // the raw JSON response.
                    String msg = data.orginData.optJSONObject("error").optString("message");
                    Toast.makeText(mContent, msg, Toast.LENGTH_LONG).show();
                }
            }

            // Network failures and other responses are ignored, leaving the badge and popup state
            // unchanged with no message.
            @Override
            public void Failure(Object error) {

            }

            @Override
            public void otherData(String content) {

            }
        };

        // The second argument is passed through as 0 unchanged.
        DataInvokeUtil.cancleAnonymous(id_, 0, callBack, new BaseMessageReciver());

    }


    protected void setOnTitleClickListener(final UserCommentitem commentItem, Context context) {
        final Context m_context = context;

        mTitleLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AutoTrackerAgent.onViewClick(v);

                if (commentItem == null) {
                    return;
                }
                try {
                    // A minimal article is built from the comment alone: its article id (also used
                    // as parent id, as text), type and URL. An empty catalog item goes with it,
                    // and the type decides how the item is opened.
                    ArticleItem item = new ArticleItem();
                    item.setId(commentItem.getArticleid());
                    item.setType(commentItem.getType());
                    item.setUrl(commentItem.getURL());
                    item.setParentId(commentItem.getArticleid() + "");
                    CatalogItem tagitem = new CatalogItem();
                    NewsItemClickUtils.OpenItemNewsHandle(m_context, item.getType(), item, tagitem);
                } catch (Exception e) {
                    // Any exception from building or opening the item is printed and the tap does
                    // nothing else.
                    e.printStackTrace();
                }


            }
        });
    }

}
