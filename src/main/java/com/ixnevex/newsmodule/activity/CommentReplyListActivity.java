/*
 * Shows one parent comment, taken from the "parent" intent extra, as the list header and pages
 * through its replies below it. onCreate reads the extras and builds the reply popup. initView
 * then wires the header holder, the adapter and their listeners, setDataInvoker creates the
 * request invoker with its callback, and getNetInfo requests the current page, in that order
 * because each step uses what the earlier one built. The page field is shared: refresh and
 * load-more change it before a request, and ReplyCommentDataCallBack reads it to choose between
 * replacing and appending rows. Opening the reply popup hides the bottom input bar, and a
 * successful submission restores the bar and reloads from page 1.
 */
package com.ixnevex.newsmodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.XRefreashListView;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.ixnevex.newsmodule.R;
import com.torvarex.project.shanshipin.listadpter.CommentHolder;
import com.fenralia.app.newsmodule.adaptor.comment.PressCommentShowDialog;
import com.torvarex.project.shanshipin.listadpter.ShanShiPinReplaysAdapter;
import com.fenralia.app.newsmodule.fragment.comment.ShareViewHolder;
import com.fenralia.app.newsmodule.model.NewsCommentItem;
import com.fenralia.app.newsmodule.model.ReplyListHelper;
import com.fenralia.app.newsmodule.utils.CommentPopFactroy;
import com.fenralia.app.newsmodule.utils.ReplyCommentListDataInvoker;
import com.fenralia.app.newsmodule.view.CommentPopupWindow;

import org.json.JSONObject;

/**
 * 评论的评论列表
 */
public class CommentReplyListActivity extends BaseBackActivity implements XRefreashListView.IXListViewListener {


    /**
     * Read from the "type" extra (default 1) and passed both to the popup and to the non-community
     * reply request.
     */
    protected int type;

    ReplyCommentListDataInvoker invoker;
    XRefreashListView mXRefreashListView;
    ShanShiPinReplaysAdapter mReplaysAdapter;

    View convertView;
    CommentHolder holder;
    protected View lemesaylinly;
    CommentPopupWindow commentDialogFram;
    View letmeSaybtn;
    NewsCommentItem mCommentItem;
    /**
     * Picks the community reply request over the user-based one in getNetInfo, and is also handed
     * to the adapter.
     */
    boolean isSpider = false;
    /**
     * When true, the header hides its like count and like action, and the adapter is created with
     * this flag.
     */
    private boolean microLive;
    private int item_type;

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_reply;
    }

    @Override
    public void finish() {
        // The null check covers finish being reached before onCreate has created the popup.
        if (commentDialogFram != null) {
            commentDialogFram.destory();
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = this.getIntent();
        mCommentItem = data.getParcelableExtra("parent");
        commentDialogFram = new CommentPopupWindow(this);
        commentDialogFram.articleItem = mCommentItem;
        isSpider = data.getBooleanExtra("isSpider", false);
        microLive = data.getBooleanExtra("microLive", false);
        type = data.getIntExtra("type", 1);

        if (mCommentItem != null) {
            // Overrides the parent item's support state with the "isp" extra, which defaults to 0.
            mCommentItem.setIssupport(data.getIntExtra("isp", 0));
        }
        commentDialogFram.type = type;
        item_type = data.getIntExtra("item_type", 0);
        this.setTitle(R.string.comment_detail);
        // initView must run before getNetInfo, because the response callback touches the list view
        // and adapter it creates.
        initView();
        setDataInvoker();
        getNetInfo();

    }

    private void setDataInvoker() {
        ReplyCommentDataCallBack mReplyCommentDataCallBack = new ReplyCommentDataCallBack();
        invoker = new ReplyCommentListDataInvoker(mReplyCommentDataCallBack);
    }

    private void initView() {
        mReplaysAdapter = new ShanShiPinReplaysAdapter(this, microLive, isSpider);
        mReplaysAdapter.setShowAllReply(true);
        mReplaysAdapter.mShareUrl = getIntent().getStringExtra("shareUrl");
        mReplaysAdapter.newsTitle = getIntent().getStringExtra("newsTitle");
        mReplaysAdapter.mShareViewHolder = new ShareViewHolder(Utility.findViewById(mRootView, R.id.commentShareLayer));
        mReplaysAdapter.commentid = mCommentItem.getCommentid();
        mXRefreashListView = (XRefreashListView) this.findViewById(R.id.list_container);
        // Load-more stays off until a successful response reports more pages.
        mXRefreashListView.setPullLoadEnable(false);
        mXRefreashListView.setPullRefreshEnable(true);

        lemesaylinly = Utility.findViewById(mRootView, R.id.lemesaylinly);
        convertView = LayoutInflater.from(this).inflate(R.layout.aappfactory_comment_itemcontent, null);
        // 自己添加的写评论按钮
        letmeSaybtn = Utility.findViewById(mRootView, R.id.letmeSaybtn);
        letmeSaybtn.setVisibility(View.GONE);
        // The parent comment is rendered through a detached view inflated with no parent, which is
        // then added to the list as a header.
        holder = new CommentHolder(convertView, item_type, -1);
        holder.isChild = true;
        holder.setItemHolderData(mCommentItem);
        holder.setOnReplyListener(new CommentHolder.OnReplyListener() {
            @Override
            public void onReplys(NewsCommentItem item) {
                // The bottom bar stays hidden while the popup is open, and only hideInputComment
                // shows it again.
                lemesaylinly.setVisibility(View.GONE);
                commentDialogFram.isReply = true;
                commentDialogFram.setReplyData(item);
                commentDialogFram.show(mRootView);
            }

            @Override
            public void onComment(JSONObject data) {
                lemesaylinly.setVisibility(View.GONE);
                commentDialogFram.isReply = true;
                commentDialogFram.setReplyJsData(data);
                commentDialogFram.show(mRootView);
            }
        });

        mXRefreashListView.addHeaderView(convertView);
        mXRefreashListView.setAdapter(mReplaysAdapter);
        mXRefreashListView.setXListViewListener(this);
        // This overwrites the parent comment assigned to articleItem in onCreate, so the popup
        // ends up with the shared value from CommentPopFactroy.
        commentDialogFram.articleItem = CommentPopFactroy.articleItem;
        lemesaylinly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lemesaylinly.setVisibility(View.GONE);
                commentDialogFram.isReply = true;
                commentDialogFram.setReplyData(mCommentItem);
                commentDialogFram.show(mRootView);
            }
        });
        commentDialogFram.commentListener = new CommentPopupWindow.SubmitCommentListener() {

            @Override
            public void success() {
                // After a reply is posted, the bar is restored, the popup is dismissed and the
                // list reloads from page 1.
                hideInputComment();
                onRefresh();

            }

            // On failure nothing is done, so the popup stays open and the bar stays hidden.
            @Override
            public void failed() {

            }

        };
        mReplaysAdapter.setOnReplyListener(new CommentHolder.OnReplyListener() {

            @Override
            public void onReplys(NewsCommentItem item) {

                lemesaylinly.setVisibility(View.GONE);
                commentDialogFram.isReply = true;
                commentDialogFram.setReplyData(item);
                commentDialogFram.show(mRootView);
            }

            @Override
            public void onComment(JSONObject data) {
                lemesaylinly.setVisibility(View.GONE);
                commentDialogFram.isReply = true;
                commentDialogFram.setReplyJsData(data);
                commentDialogFram.show(mRootView);
            }
        });

        if (microLive) {
            holder.likeNum.setVisibility(View.GONE);
            holder.likeAction.setVisibility(View.GONE);
        }

        // A single dialog instance is shared by the header holder and every adapter row.
        PressCommentShowDialog dialog = new PressCommentShowDialog(this);
        holder.pressCommentShowDialog = dialog;
        mReplaysAdapter.pressCommentShowDialog = dialog;
    }

    protected void hideInputComment() {
        // 恢复底部输入栏并关闭输入弹窗
        lemesaylinly.setVisibility(View.VISIBLE);
        commentDialogFram.dismiss();
    }

    /**
     * Starts at 1, and the callback compares it with 1 to decide whether the response replaces or
     * extends the list.
     */
    protected int page = 1;

    private void getNetInfo() {
        if (isSpider) {
            // The comment id is turned into a String by concatenation before it is sent with the
            // page number.
            invoker.getCommunityReplyCommentList(mCommentItem.getCommentid() + "", page);
        } else {
            UserInfo uinfo = UserInfo.getUserInfo(this);
            invoker.getReplyCommentList(uinfo.getUserid(), type, mCommentItem.getCommentid() + "", page);
        }
        mXRefreashListView.setRefreshTime(null);
    }

    @Override
    public void onRefresh() {
        // Resets to the first page and disables load-more until the response says whether later
        // pages exist.
        page = 1;
        mXRefreashListView.setPullLoadEnable(false);
        mXRefreashListView.setRefreshTime(null);
        getNetInfo();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, and pull-refresh is disabled so that a refresh
        // cannot reset page while this load is in flight.
        page++;
        mXRefreashListView.setPullRefreshEnable(false);
        getNetInfo();
    }

    class ReplyCommentDataCallBack implements DataInvokeCallBack<ReplyListHelper> {
        @Override
        public void success(final ReplyListHelper result) {
            mXRefreashListView.stopLoadMore();
            mXRefreashListView.stopRefresh();
            mXRefreashListView.setPullRefreshEnable(true);
            mXRefreashListView.setPullLoadEnable(true);
            // When the last page has arrived, load-more is turned off again, e.g. a response with
            // page 3 and pages 3.
            if (result.page == result.pages) {
                mXRefreashListView.setPullLoadEnable(false);
            }

            // 刷新
            if (page == 1) {
                // With page 1 the rows are replaced; any other page appends to the rows already
                // held.
                mReplaysAdapter.setData(result.datas, true);
            } else {
                mReplaysAdapter.setDataAll(result.datas, true);
                try {
                    mXRefreashListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mXRefreashListView.requestFocusFromTouch();
                            // The view scrolls to the first newly appended row: with 1 header and
                            // 30 rows after appending 10, the position is 1 + 30 - 10 = 21, just
                            // after the 20 earlier rows at positions 1 to 20.
                            mXRefreashListView.setSelection((mXRefreashListView.getHeaderViewsCount() + mReplaysAdapter.getCount()) - result.datas.length());
                        }
                    }, 500L);
                } catch (Exception e) {

                }

            }
            // The adapter is reattached after every response; on the load-more path the selection
            // posted above runs 500 ms later, after this call.
            mXRefreashListView.setAdapter(mReplaysAdapter);
        }

        @Override
        public void fault(Object error) {
            // A failed request clears both indicators, re-enables pull-refresh and leaves
            // load-more off.
            mXRefreashListView.stopLoadMore();
            mXRefreashListView.stopRefresh();
            mXRefreashListView.setPullRefreshEnable(true);
            mXRefreashListView.setPullLoadEnable(false);
        }

    }

}
