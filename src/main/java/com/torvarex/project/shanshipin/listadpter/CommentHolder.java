/*
 * Shows one comment row: avatar, nickname, text, like count and icon, and an embedded list of
 * replies parsed from a JSON string. The constructor finds the views, restyles the like and text
 * views when show_type is 1, wires the click handlers and reads the area codes. setItemHolderData
 * then runs for each bound item. Tapping the content opens the shared press dialog, whose
 * callbacks share, copy, reply or toggle a like for the last bound item. A like is posted to the
 * support endpoint and the view updates only on a successful reply, while cancelling sends a
 * delete and updates the view at once. The "show all" button and onTouch both open the reply list
 * screen with the same extras.
 */
package com.torvarex.project.shanshipin.listadpter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvarex.collect.AcquisitionManager;
import com.fenralia.app.user.model.UserInfo;
import com.loopj.android.http.RequestParams;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.CircularImageViewX;
import com.fenralia.app.assembly.widget.EmbedListView;
import com.fenralia.app.model.component.ComponentItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.CommentReplyListActivity;
import com.fenralia.app.newsmodule.adaptor.comment.CommentShareTask;
import com.fenralia.app.newsmodule.adaptor.comment.PressCommentShowDialog;
import com.fenralia.app.newsmodule.adaptor.comment.ShareCommentItem;
import com.fenralia.app.newsmodule.fragment.comment.ShareViewHolder;
import com.fenralia.app.newsmodule.model.NewsCommentItem;
import com.fenralia.app.newsmodule.model.ReplyListHelper;
import com.fenralia.app.newsmodule.utils.CommentPopFactroy;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.newsmodule.utils.UpvoteCommentDataInvoker;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.PosterShareBean;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.reslib.util.HTTPClient;
import com.fenralia.app.reslib.util.RequestParamsX;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentHolder implements View.OnTouchListener {

    UpvoteCommentDataInvoker commentDataInvoker;

    public static interface OnReplyListener {
        void onReplys(NewsCommentItem item);

        void onComment(JSONObject object);
    }

    View mParentView;
    ShareViewHolder mShareViewHolder;
    Context mContext;
    OnReplyListener mOnReplyListener;
    public ComponentItem acesstorComponent;

    /**
     * Only 0 and 1 change the styling in the constructor; the value is also sent to the reply list
     * screen.
     */
    private int show_type = 0;

    public CircularImageViewX header_icon;
    public TextView commentUser;
    public ImageView likeAction;
    public TextView commentContent;
    public TextView likeNum;
    public EmbedListView list_recoment;
    Button tx_showAll_recoment;
    public LinearLayout container_recoment;
    public PressCommentShowDialog pressCommentShowDialog;
    /**
     * When true, the replies container stays hidden even if replies exist, and the flag is also
     * handed to the replies adapter.
     */
    public boolean isChild = false;
    public String newsTitle;
    public String mShareUrl = null;
    public boolean needShare = true;
    public boolean microLive = false;
    public boolean isSpider = false;
    public int detailComponentType = -1;
    public int type = 1;

    /**
     * show_type and detailComponentType are assigned first because the layout branch below reads
     * them. areaTypes is filled at the end, so the area codes are read from server config once per
     * holder.
     */
    public CommentHolder(final View paramView, final int show_type_arg, int detailComponentType) {
        this.detailComponentType = detailComponentType;
        show_type = show_type_arg;
        mParentView = paramView;
        mContext = paramView.getContext();
        tx_showAll_recoment = (Button) Utility.findViewById(paramView,
                R.id.tx_showAll_recoment);
        container_recoment = (LinearLayout) Utility.findViewById(paramView,
                R.id.container_recoment);

        list_recoment = (EmbedListView) Utility.findViewById(paramView,
                R.id.list_recoment);
        header_icon = (CircularImageViewX) Utility.findViewById(paramView,
                R.id.header_icon);
        commentUser = (TextView) Utility.findViewById(paramView,
                R.id.commentUser);
        likeNum = (TextView) paramView.findViewById(R.id.likeNum);
        likeAction = (ImageView) Utility.findViewById(paramView,
                R.id.likeAction);
        commentContent = (TextView) Utility.findViewById(paramView,
                R.id.commentContent);


        // layout rules are computed here but never applied to a view
        RelativeLayout.LayoutParams props = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // When detailComponentType is 1012 or show_type is 0, the code only adjusts the unattached
        // params. When show_type is 1, it applies new params and text styling to the like and text
        // views.
        if (!microLive) {
            if (1012 == detailComponentType || 0 == show_type) {
                props.removeRule(RelativeLayout.RIGHT_OF);
                if (1012 == detailComponentType) {
                    props.addRule(RelativeLayout.BELOW, R.id.commentArea);
                    props.removeRule(RelativeLayout.END_OF);
                } else {
                    props.addRule(RelativeLayout.END_OF, R.id.commentArea);
                    props.addRule(RelativeLayout.BELOW, R.id.ll_user_container);
                    props.topMargin = paramView.getContext().getResources().getDimensionPixelOffset(R.dimen.dime_four);
                }
            } else if (1 == show_type) {
                props.addRule(RelativeLayout.RIGHT_OF, R.id.ll_user_container);

                RelativeLayout.LayoutParams likeNumProps = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // likeNum is pinned to the parent's right edge and likeAction sits to its left.
                // Because width and height come from the same dimension, the icon is square.
                likeNumProps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                likeNum.setLayoutParams(likeNumProps);


                RelativeLayout.LayoutParams likeActionProps = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                likeActionProps.addRule(RelativeLayout.LEFT_OF, R.id.likeNum);
                likeActionProps.rightMargin = (int) paramView.getResources().getDimensionPixelSize(R.dimen.dimen3);
                likeActionProps.width = likeActionProps.height = (int) paramView.getResources().getDimensionPixelSize(R.dimen.dime_fourteen);

                likeAction.setLayoutParams(likeActionProps);

                float density = paramView.getResources().getDisplayMetrics().density;

                // setTextSize(float) takes scaled pixels, so the pixel dimension is divided by
                // density. For example, 24px at density 2.0 gives 12.
                commentUser.setTextSize(paramView.getResources().getDimension(R.dimen.textsize_twelve) / density);
                commentUser.setTextColor(paramView.getResources().getColor(R.color._333));

                commentContent.setTextSize(paramView.getResources().getDimension(R.dimen.textsize_twelve) / density);

                commentContent.setTextColor(paramView.getResources().getColor(R.color._666));
                likeNum.setTextColor(paramView.getResources().getColor(R.color._666));
            }
        }

        View.OnClickListener o = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // mReplaysData is reset on each bind and set only when replies were parsed, so the
                // dialog opens only for rows that have a replies array.
                if (null == mReplaysData || mReplaysData.equals("")) {

                } else {

                    // Passes the item's current like state (0 or 1 as used in setPraise) to the
                    // shared pop factory before the dialog is shown.
                    CommentPopFactroy.getInstance().pKey = (mCommentItem.getIssupport());
                    try {
                        int position = (Integer) view.getTag();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The dialog is shared by all holders of the adapter, so this holder's
                    // listener is set right before showing it. That way the chosen action applies
                    // to this row's item.
                    pressCommentShowDialog.setSelectListen(mOnSelectListener);
                    pressCommentShowDialog.show();
                }

            }
        };
        commentContent.setOnClickListener(o);

        tx_showAll_recoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mContext, CommentReplyListActivity.class);
                intent.putExtra("shareUrl", mShareUrl);
                intent.putExtra("newsTitle", newsTitle);
                intent.putExtra("isSpider", isSpider);
                intent.putExtra("show_type", show_type);
                intent.putExtra("microLive", microLive);
                intent.putExtra("type", type);
                // The parent comment and its like state are added only once an item has been
                // bound.
                if (mCommentItem != null) {
                    intent.putExtra("parent", mCommentItem);
                    intent.putExtra("isp", mCommentItem.getIssupport());
                }
                mContext.startActivity(intent);
            }
        });

        // Returns null unless area display is enabled with a non-empty area type, which turns off
        // the area text in setItemHolderData.
        areaTypes = initArea();
    }

    public void setShareViewHolder(ShareViewHolder shareViewHolder) {
        mShareViewHolder = shareViewHolder;
    }

    /**
     * The three-argument constructor runs first, so the views and click handlers already exist
     * when these flags are set. Spider and micro-live rows then hide both like controls.
     */
    public CommentHolder(final View paramView, boolean microLive, boolean isSpider, final int show_type_arg, final boolean isAdaptor, int detailComponentType) {
        this(paramView, show_type_arg, detailComponentType);
        this.isSpider = isSpider;
        this.microLive = microLive;
        isFromAdaptor = isAdaptor;

        if (isSpider | microLive) {
            likeNum.setVisibility(View.GONE);
            likeAction.setVisibility(View.GONE);
        }
    }

    public void setOnReplyListener(OnReplyListener listener) {
        mOnReplyListener = listener;
    }

    NewsCommentItem mCommentItem;

    /**
     * On ACTION_UP, opens the same reply list screen as the "show all" button. Returning false
     * leaves the touch unconsumed, so other handlers still receive it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                Intent intent = new Intent(mContext, CommentReplyListActivity.class);
                intent.putExtra("shareUrl", mShareUrl);
                intent.putExtra("newsTitle", newsTitle);
                intent.putExtra("isSpider", isSpider);
                intent.putExtra("show_type", show_type);
                intent.putExtra("microLive", microLive);
                intent.putExtra("type", type);
                if (mCommentItem != null) {
                    intent.putExtra("parent", mCommentItem);
                    intent.putExtra("isp", mCommentItem.getIssupport());
                }
                mContext.startActivity(intent);
                break;
        }
        return false;
    }

    ShanShiPinReplaysAdapter mReplaysAdapter;

    /**
     * Every option acts on mCommentItem, the item from the latest setItemHolderData call.
     */
    CommentPopFactroy.OnSelectListener mOnSelectListener = new CommentPopFactroy.OnSelectListener() {

        @Override
        public void onSharePoster() {
            // Sharing does nothing without a share holder or share URL; both are copied in by the
            // adapter on each bind.
            if (null == mShareViewHolder || null == mShareUrl) {
                return;
            }
            ShareCommentItem shareCommentItem = ShareCommentItem.create(mCommentItem, newsTitle, mShareUrl);

            new CommentShareTask(mContext, mShareViewHolder, shareCommentItem, true);
        }

        @Override
        public void onShare() {
            if (null == mShareViewHolder || null == mShareUrl) {
                return;
            }
            ShareCommentItem shareCommentItem = ShareCommentItem.create(mCommentItem, newsTitle, mShareUrl);

            // The poster flag is true only when the server config has a share_poster entry whose
            // is_poster is 1. onSharePoster always passes true.
            PosterShareBean pb = AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getShare_poster();
            boolean is_poster = pb != null && pb.is_poster == 1;
            new CommentShareTask(mContext, mShareViewHolder, shareCommentItem, is_poster);
        }

        @Override
        public void onPraise() {
            // Status 0 sends a like. Status 1 sends a like or a cancel depending on the server's
            // cancel setting. Any other status does nothing.
            int praiseStatu = mCommentItem.getIssupport();
            if (praiseStatu == 0) {
                CommentHolder.this.onPraise(likeAction, mCommentItem);
            } else if (praiseStatu == 1) {
                //0代表不可以取消
                if (AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getCancelSupport() == 0) {
                    CommentHolder.this.onPraise(likeAction, mCommentItem);
                } else {
                    onCancelPraise(likeAction, mCommentItem);
                }
            }
        }

        @Override
        public void onCopy() {
            try {
                // Copies the displayed text, which setItemHolderData sets to the item's content.
                ClipData clipData = ClipData.newPlainText("text", commentContent.getText().toString());
                ((ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(clipData);
                ToastUtil.show(mContext, R.string.copycommenttips);
            } catch (Exception e) {
            }
        }

        @Override
        public void onReply() {
            // A listener must be set through setOnReplyListener before the reply option is chosen.
            mOnReplyListener.onReplys(mCommentItem);
        }
    };

    JSONArray mReplaysData = null;
    BaseAdapter adapter;
    /**
     * Codes "1" to "4" from the server's area_type, each choosing one comma-separated part of the
     * comment's area_grade.
     */
    protected String[] areaTypes;
    private boolean isFromAdaptor;

    public void setItemHolderData(final NewsCommentItem commentItem) {


        mCommentItem = commentItem;
        // Cleared so a recycled holder does not keep the previous row's replies, which gate the
        // content click.
        mReplaysData = null;

        // Replies are shown only when this resource string is exactly "1".
        String openComment = mContext.getResources().getString(R.string.openNewsCommentStyle);
        String commentReplaysStr = commentItem.getReplays();

        try {
//评论回复
            if (!TextUtils.isEmpty(commentReplaysStr) && "1".equals(openComment)) {
                mReplaysData = new JSONArray(commentReplaysStr);
                if (mReplaysData.length() > 0 && !isChild) {
                    container_recoment.setVisibility(View.VISIBLE);
                    // The replies adapter is created once per holder and reused. Its share
                    // settings, listener and data are reassigned on every bind so they match the
                    // current row.
                    if (null == mReplaysAdapter) {
                        mReplaysAdapter = new ShanShiPinReplaysAdapter(mParentView.getContext(), microLive, isSpider);
                    }
                    mReplaysAdapter.pressCommentShowDialog = pressCommentShowDialog;
                    mReplaysAdapter.needShare = needShare;
                    mReplaysAdapter.mShareUrl = mShareUrl;
                    mReplaysAdapter.newsTitle = newsTitle;
                    mReplaysAdapter.mShareViewHolder = mShareViewHolder;
                    mReplaysAdapter.commentid = commentItem.getCommentid();
                    // The label is built as the view_all text, then the item's reply count, then
                    // the reply_count text. For 5 replies, the count shows as "5" between the two
                    // strings.
                    String text = mContext.getResources().getString(R.string.view_all) + commentItem.getReply() + mContext.getResources().getString(R.string.reply_count);
                    tx_showAll_recoment.setText(text);
                    mReplaysAdapter.setOnReplyListener(mOnReplyListener);
                    mReplaysAdapter.setData(mReplaysData, false);
                    mReplaysAdapter.setIsChild(isChild);
                    mReplaysAdapter.setIsFromAdapter(isFromAdaptor);
                    list_recoment.setAdapter(mReplaysAdapter);

                } else {
                    container_recoment.setVisibility(View.GONE);
                }
            } else {
                container_recoment.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            container_recoment.setVisibility(View.GONE);
            e.printStackTrace();
        }

        final boolean isAdaptor = isChild;
        if (commentContent.getTag() instanceof Integer) {
            int t = (Integer) commentContent.getTag();
            if (null != adapter) {
                int mCount = adapter.getCount();
            }
        }
        // The placeholder settings are applied on every bind before loading this item's avatar,
        // since the view may be recycled.
        header_icon.defaultBackGroundColor = Color.TRANSPARENT;
        header_icon.defaultRes = R.drawable.new_user_logo_login;
        header_icon.setDefaultRes();
        header_icon.load(commentItem.getAvatar());
        if (commentItem.isFisrtRelative()) {
            boolean isNewst = commentItem.isNewest();
        }
        commentContent.setText(commentItem.getContent());

        String nickName = commentItem.getNickname();

        commentUser.setText(nickName);
        String isadmin = commentItem.getAddUserLeaveFlag();

        boolean leaveWord = "1".equals(isadmin);
        // Concatenating with "" passes a string, because setText(int) would treat the count as a
        // resource id.
        likeNum.setText("" + commentItem.getSupports());

        String res = "";
        // The area text needs area display enabled and a non-empty area_grade, which is split on
        // commas. For example, codes ["1","2"] with names ["X","X"] give "X", because a duplicate
        // second level is skipped. Names ["X","Y"] give "XY".
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(mParentView.getContext()).getIs_area() == 1 && commentItem.getArea_grade() != null && !TextUtils.isEmpty(commentItem.getArea_grade())) {
            String[] names = commentItem.getArea_grade().split(",");

            if (areaTypes != null && names != null) {

                for (int i = 0, len = areaTypes.length; i < len; i++) {
                    if (areaTypes[i].equals("1") && names.length > 0) {
                        res += names[0];
                    } else if (areaTypes[i].equals("2") && names.length > 1) {
                        // names[1] is skipped only when it equals names[0] and the codes begin
                        // "1","2". If the first code is not "1", the check stops early and
                        // areaTypes[1] is never read.
                        if (!names[0].equals(names[1]) || (!areaTypes[0].equals("1") || !areaTypes[1].equals("2"))) {
                            res += names[1];
                        }
                    } else if (areaTypes[i].equals("3") && names.length > 2) {
                        res += names[2];
                    } else if (areaTypes[i].equals("4") && names.length > 3) {
                        res += names[3];
                    }
                }
            }
        }
        if (microLive && show_type == 0) {
        }

        mCommentItem = commentItem;
        Log.i("", "onReply:getIssupport()?===>" + commentItem.getIssupport());


        // Status 0 shows the grey icon and grey count; any other value shows the red liked style.
        if (commentItem.getIssupport() == 0) {
            Drawable drawable = header_icon.getContext().getResources().getDrawable(R.drawable.common_like_no);
            likeAction.setImageDrawable(drawable);
            likeNum.setTextColor(0xff999999);
        } else {
            Drawable drawable = header_icon.getContext().getResources().getDrawable(R.drawable.common_like_yes);
            likeAction.setImageDrawable(drawable);
            likeNum.setTextColor(Color.RED);
        }


        // The like icon's click handler is replaced on every bind, so it always matches the item's
        // current status.
        setPraise();
    }


    /**
     * Status 0 wires a tap to onPraise, and status 1 wires it by the cancel setting. Any other
     * status leaves the handler from the earlier bind.
     */
    private void setPraise() {
        int status = mCommentItem.getIssupport();
        int upvoteEnabled = AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getCancelSupport();
        switch (status) {
            case 0:
                likeAction.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onPraise(v, mCommentItem);
                    }
                });
                break;
            case 1:
                //0代表不可以取消
                if (upvoteEnabled == 0) {
                    likeAction.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            onPraise(v, mCommentItem);
                        }
                    });
                } else {
                    likeAction.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            onCancelPraise(v, mCommentItem);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends a DELETE to the support endpoint with the comment id, type "3" and user id, ignoring
     * the callbacks. The view and item then change at once: grey style, one fewer support and
     * status 0. The shown count is clamped at zero, so 0 supports is stored as -1 but displayed as
     * 0.
     */
    private void onCancelPraise(final View v, final NewsCommentItem commentItem) {
        final UserInfo userInfo = UserInfo.getUserInfo(v.getContext());
        RequestParams requestParams = new RequestParamsX();
        requestParams.put("id", commentItem.getCommentid());
        requestParams.put("type", "3");
        requestParams.put("uid", userInfo.getUserid());
        String path = "/api/comment/support?";
        HTTPClient client = new HTTPClient();
        client.deleteData(DataInvokeUtil.ServerURL + path, requestParams,
                new LoadNetworkBack<ReplyListHelper>() {

                    @Override
                    public void Suceess(ReplyListHelper resModel) {
                    }

                    @Override
                    public void Failure(Object resModel) {
                    }

                    @Override
                    public void otherData(String resModel) {
                    }
                }, new ReplyListHelper());
        Toast.makeText(v.getContext(), v.getContext().getResources().getString(R.string.dianzan_fase), Toast.LENGTH_SHORT).show();
        likeNum.setTextColor(0xff999999);
        Drawable drawable = header_icon.getContext().getResources().getDrawable(R.drawable.common_like_no);
        likeAction.setImageDrawable(drawable);
        commentItem.setSupports(commentItem.getSupports() - 1);
        commentItem.setIssupport(0);
        Log.i("", "onReply:getIssupport()net?===>" + commentItem.getIssupport());
        likeNum.setText("" + (commentItem.getSupports() >= 0 ? commentItem.getSupports() : 0));
        // After redrawing through the adapter, setPraise rewires the icon so the next tap sends a
        // like.
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
        setPraise();
    }

    /**
     * Without a login, shows a toast and starts the login flow, and nothing is sent. Otherwise
     * posts to the support endpoint. The row changes only in Suceess with state true; state false
     * shows the already-liked toast, and the failure callbacks leave the row as it was.
     */
    private void onPraise(final View v, final NewsCommentItem commentItem) {
        final UserInfo userInfo = UserInfo.getUserInfo(v.getContext());
        if (!userInfo.isLogin()) {
            intoLogin(v.getContext());
            return;
        }
        RequestParams requestParams = new RequestParamsX();
        requestParams.put("id", commentItem.getCommentid());
        requestParams.put("type", "3");
        requestParams.put("uid", userInfo.getUserid());
        String path = "/api/comment/support?";
        HTTPClient client = new HTTPClient();
        client.postData(DataInvokeUtil.ServerURL + path, requestParams,
                new LoadNetworkBack<ReplyListHelper>() {

                    @Override
                    public void Suceess(ReplyListHelper resModel) {
                        if (resModel.state) {
                            Toast.makeText(v.getContext(), v.getContext().getResources().getString(R.string.dianzan_true), Toast.LENGTH_SHORT).show();
                            likeNum.setTextColor(Color.RED);
                            Drawable drawable;
                            drawable = header_icon.getContext().getResources().getDrawable(R.drawable.common_like_yes);
                            likeAction.setImageDrawable(drawable);
                            // Adds one support and sets status 1, so 4 supports become 5 and the
                            // icon turns red.
                            commentItem.setSupports(commentItem.getSupports() + 1);
                            commentItem.setIssupport(1);
                            Log.i("", "onReply:getIssupport()netpra?===>" + commentItem.getIssupport());
                            likeNum.setText("" + (commentItem.getSupports() >= 0 ? commentItem.getSupports() : 0));
                            if (null != adapter) {
                                adapter.notifyDataSetChanged();
                            }
                            // Rewiring here points the next tap at a like or a cancel according to
                            // the server's cancel setting.
                            setPraise();
                            if (commentItem == null) {
                                return;
                            }
                            // Passes the user, the item's id as a string and its content to
                            // AcquisitionManager.favor after the like succeeds.
                            AcquisitionManager.getInstance().favor(userInfo, commentItem.getId() + "", "", "", "", commentItem.getContent());
                        } else {
                            Toast.makeText(v.getContext(), R.string.had_press_like, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void Failure(Object resModel) {
                    }

                    @Override
                    public void otherData(String resModel) {
                    }
                }, new ReplyListHelper());
    }

    protected void intoLogin(Context context) {
        ToastUtil.show(context, R.string.please_login);
        LoginUtils.invokeLogin(context);
    }

    /**
     * Reads the server config and splits area_type on commas. For example, "1,2,3" gives
     * ["1","2","3"].
     */
    protected String[] initArea() {
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(mParentView.getContext()).getIs_area() == 1) {

            String type = AppFactoryGlobalConfig.getAppServerConfigInfo(mParentView.getContext()).getArea_type();
            if (!TextUtils.isEmpty(type)) {
                return type.split(",");
            }
        }
        return null;
    }

}
