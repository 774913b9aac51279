/*
 * Reuses XCommentActivity's screen for one comment and all its replies. Before super.onCreate it
 * reads the comment and marks it as the reply-list header; afterwards it retitles the screen and
 * sets Rows' title, share link and replyDetail from the intent. load fetches reply_list and puts
 * the comment first, then every reply. A successful delete of the head comment closes the screen;
 * other results get the parent's toast and reload.
 */
package com.fenralia.app.newsmodule.adaptor.comment.x;

import android.os.Bundle;

import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.model.NewsCommentItem;
import com.fenralia.app.newsmodule.model.ReplyListHelper;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.newsmodule.view.LoadingViewControlKt;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;

/**
 * All replies of one comment (extra "NEWS_COMMENT_ITEM"): the comment as the head, then its replies
 * in full ("api/comment/reply_list"). Deleting the head comment closes the screen.
 */
public class XReplyListActivity extends XCommentActivity {
    NewsCommentItem comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be set before super.onCreate, which calls load, and load reads this comment's id.
        comment = getIntent().getParcelableExtra("NEWS_COMMENT_ITEM");
        if (comment == null) comment = new NewsCommentItem();
        // Flagged before the first load puts it at row 0.
        comment.setReplyListHeader(true);
        super.onCreate(savedInstanceState);
        setTitle(R.string.reply_list_title);
        // Replaces the article's title and link set by the parent; a missing extra gives null.
        rows.title = getIntent().getStringExtra("newsTitle");
        rows.shareUrl = getIntent().getStringExtra("shareUrl");
        rows.replyDetail = true;
    }

    @Override
    protected void load() {
        LoadingViewControlKt.showLoading(loading);
        DataInvokeUtil.get("api/comment/reply_list", new LoadNetworkBack<ReplyListHelper>() {
            @Override
            public void Suceess(ReplyListHelper reciver) {
                if (!reciver.state) {
                    Failure(reciver.message);
                    return;
                }
                // The comment is always row 0, so the list is never empty and no no-content view
                // is needed; 3 replies give 4 rows.
                rows.items.clear();
                rows.items.add(comment);
                rows.items.addAll(reciver.replies);
                rows.notifyDataSetChanged();
                LoadingViewControlKt.closeLoading(loading);
            }

            @Override
            public void Failure(Object obj) {
                LoadingViewControlKt.showNetError(loading);
            }

            @Override
            public void otherData(String msg) {
                Failure(msg);
            }
        }, new ReplyListHelper(), "commentid", String.valueOf(comment.getCommentid()),
                "uid", UserInfo.getUserInfo(this).getUserid());
    }

    @Override
    public void success(BaseMessageReciver data) {
        // Only a successful delete of the head comment closes the screen; deletingHeader was set
        // by isReplyListHeader before that delete.
        if (data.state && deletingHeader) {
            ToastUtil.show(this, R.string.delete_success);
            finish();
            return;
        }
        // Any other result gets the parent's toast, and a success reloads.
        super.success(data);
    }
}
