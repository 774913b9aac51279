/*
 * Shows an article's comments in one RecyclerView whose adapter, Rows, mixes three row kinds: a
 * comment, its inline replies and, when the server counts more replies than it sent, a
 * MoreReplyItem. onCreate reads the article and type from the intent, wires the loading overlay,
 * the comment popup and the shared objects that Rows hands to each holder, then calls load. load
 * rebuilds Rows.items from scratch; posting a comment and a successful delete both call it again.
 * The activity is also the reply listener, the delete callback and the RefreshAdapter that records
 * whether the row being deleted heads a reply list.
 */
package com.fenralia.app.newsmodule.adaptor.comment.x;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.comment.CommentReplyListener;
import com.fenralia.app.newsmodule.adaptor.comment.PressCommentShowDialog;
import com.fenralia.app.newsmodule.fragment.comment.ShareViewHolder;
import com.fenralia.app.newsmodule.model.NewsCommentItem;
import com.fenralia.app.newsmodule.model.ReplyCommentItem;
import com.fenralia.app.newsmodule.utils.CommentPopFactroy;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.newsmodule.utils.UpvoteCommentDataInvoker;
import com.fenralia.app.newsmodule.view.CommentPopupWindow;
import com.fenralia.app.newsmodule.view.LoadingViewControlKt;
import com.fenralia.app.reslib.databinding.LibRequestLoadingLayoutBinding;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of an article (extras "data", "type"): each comment with its first replies and "view all N
 * replies", the action sheet on a tap, the comment card for sharing, and the input to comment or
 * reply. Loads "api/comment/list" behind the loading overlay; a tap on an error loads again.
 */
public class XCommentActivity extends BaseBackActivity implements CommentReplyListener, RefreshAdapter,
        CommentPopupWindow.OnCommentListener, DataInvokeCallBack<BaseMessageReciver> {
    /**
     * Never null after onCreate: a new empty ArticleItem replaces a missing extra.
     */
    protected ArticleItem articleItem;
    protected LibRequestLoadingLayoutBinding loading;
    protected CommentPopupWindow commentPopup;
    /**
     * Created with the activity, so a subclass can change its fields after super.onCreate.
     */
    protected final Rows rows = new Rows();
    /**
     * Set by isReplyListHeader before a delete and read when its result arrives.
     */
    protected boolean deletingHeader;
    /** The kind of item (extra "type"; 1 an article, 7 an answer). */
    protected int type;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_x_comment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.comment_title);
        articleItem = getIntent().getParcelableExtra("data");
        // load reads its id and Rows its title and url, so it must not stay null.
        if (articleItem == null) articleItem = new ArticleItem();
        // A missing extra gives 1.
        type = getIntent().getIntExtra("type", 1);
        // Assigned through the class, so it holds the article of the last screen that ran
        // onCreate.
        CommentPopFactroy.articleItem = articleItem;
        loading = LibRequestLoadingLayoutBinding.bind(findViewById(R.id.loadingLayout));
        // A tap on the overlay, for instance on the error view, loads again; the lambda returns
        // Unit for the Kotlin callback.
        LoadingViewControlKt.addClickListener(loading, () -> {
            load();
            return kotlin.Unit.INSTANCE;
        });
        commentPopup = new CommentPopupWindow(this);
        commentPopup.articleItem = articleItem;
        commentPopup.type = type;
        commentPopup.setOnCommentListener(this);
        // Rows reaches the activity through this field as context, reply listener and
        // RefreshAdapter, so it is set before the adapter is attached.
        rows.screen = this;
        rows.shareViewHolder = new ShareViewHolder(findViewById(R.id.commentShareLayer));
        rows.dialog = new PressCommentShowDialog(this);
        rows.invoker = new UpvoteCommentDataInvoker(this);
        // Title and link are passed to every holder for sharing.
        rows.title = articleItem.getTitle();
        rows.shareUrl = articleItem.getUrl();
        RecyclerView list = findViewById(R.id.commentList);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(rows);
        findViewById(R.id.writeComment).setOnClickListener(v -> commentPopup.show(mRootView));
        // Called last, once the adapter and popup exist.
        load();
    }

    protected void load() {
        // The overlay covers the list until one of the outcomes below replaces it.
        LoadingViewControlKt.showLoading(loading);
        DataInvokeUtil.get("api/comment/list", new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Suceess(BaseMessageReciver reciver) {
                // Parsed before the state check; optJSONObject and optJSONArray give null rather
                // than throwing when a key is missing.
                JSONObject data = reciver.orginData.optJSONObject("data");
                JSONArray list = data == null ? null : data.optJSONArray("list");
                // A server-side failure shows the same error view as a network failure.
                if (!reciver.state) {
                    Failure(reciver.message);
                    return;
                }
                // Cleared only on success, so a failed load leaves the old rows under the error
                // view.
                rows.items.clear();
                // Flattened in order: a comment with replyCount 5 and 2 replies gives 4 rows
                // (comment, reply, reply, more row); with replyCount 2 it gives 3 rows and no more
                // row.
                for (int i = 0; list != null && i < list.length(); i++) {
                    NewsCommentItem comment = NewsCommentItem.parse(list.optJSONObject(i));
                    rows.items.add(comment);
                    rows.items.addAll(comment.getReplies());
                    if (comment.getReplyCount() > comment.getReplies().size()) {
                        rows.items.add(new MoreReplyItem(comment));
                    }
                }
                // Every row is redrawn because the list was rebuilt.
                rows.notifyDataSetChanged();
                // No rows at all shows the no-content view instead of an empty list.
                if (rows.items.isEmpty()) LoadingViewControlKt.showNoContent(loading);
                else LoadingViewControlKt.closeLoading(loading);
            }

            @Override
            public void Failure(Object obj) {
                LoadingViewControlKt.showNetError(loading);
            }

            @Override
            public void otherData(String msg) {
                Failure(msg);
            }
        }, new BaseMessageReciver(), "articleid", String.valueOf(articleItem.getId()),
                "uid", UserInfo.getUserInfo(this).getUserid(), "type", String.valueOf(type));
    }

    @Override
    public void onCommentReply(NewsCommentItem item) {
        // A reply to a comment passes its comment id and no reply id; a reply to a reply passes
        // the reply id instead.
        commentPopup.showReply(mRootView, String.valueOf(item.getCommentid()), null, item.getNickname());
    }

    @Override
    public void onCommentReply(ReplyCommentItem item) {
        commentPopup.showReply(mRootView, null, item.reply_id, item.nickName);
    }

    @Override
    public void isReplyListHeader(boolean header) {
        deletingHeader = header;
    }

    @Override
    public void onComment(String content, String nickName, String userIcon) {
        // After posting, the list is loaded again rather than changed locally.
        ToastUtil.show(this, R.string.comment_success);
        load();
    }

    /** A comment or reply was deleted. */
    @Override
    public void success(BaseMessageReciver data) {
        if (!data.state) {
            // The server's message if it sent one, else the generic delete failure.
            ToastUtil.show(this, TextUtils.isEmpty(data.message) ? getString(R.string.delete_fail) : data.message);
            return;
        }
        ToastUtil.show(this, R.string.delete_success);
        load();
    }

    @Override
    public void fault(Object data) {
        // Only a toast; the rows stay as they are.
        ToastUtil.show(this, R.string.delete_fail);
    }

    /** The rows of a comment list: comments, replies and "view all N replies". */
    public static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Each comment comes before its replies and its more row; binding follows this order.
         */
        public final List<Object> items = new ArrayList<>();
        XCommentActivity screen;
        ShareViewHolder shareViewHolder;
        PressCommentShowDialog dialog;
        UpvoteCommentDataInvoker invoker;
        String title, shareUrl;
        /**
         * false here; XReplyListActivity sets it, and each ReplyHolder gets it on bind.
         */
        boolean replyDetail;

        @Override
        public int getItemViewType(int position) {
            Object item = items.get(position);
            // 0 for a comment, 1 for a reply, 2 for anything else (a MoreReplyItem).
            return item instanceof NewsCommentItem ? 0 : item instanceof ReplyCommentItem ? 1 : 2;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == 0) return new CommentHolder(inflater.inflate(R.layout.item_x_comment, parent, false));
            if (viewType == 1) return new ReplyHolder(inflater.inflate(R.layout.item_reply_itemcontent, parent, false));
            return new MoreReplyHolder(inflater.inflate(R.layout.item_more_reply, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Object item = items.get(position);
            if (holder instanceof BaseCommentHolder) {
                // The config is read on every bind; area_type "a,b" becomes ["a","b"], an empty
                // value null.
                AppFactoryGlobalConfig.ServerAppConfigInfo info = AppFactoryGlobalConfig.getAppServerConfigInfo(screen);
                String areaType = info.getArea_type();
                ((BaseCommentHolder) holder).setBaseInfo(screen, info, dialog, screen, shareViewHolder, invoker,
                        TextUtils.isEmpty(areaType) ? null : areaType.split(","), title, shareUrl, false, false, -1);
            }
            // The holder's class follows the view type from getItemViewType, so each cast below
            // matches its item.
            if (holder instanceof CommentHolder) {
                ((CommentHolder) holder).setData((NewsCommentItem) item);
            } else if (holder instanceof ReplyHolder) {
                ((ReplyHolder) holder).setPrivateInfo(replyDetail);
                ((ReplyHolder) holder).setData((ReplyCommentItem) item);
            } else {
                ((MoreReplyHolder) holder).setData((MoreReplyItem) item, title, shareUrl, false, false, 0);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
