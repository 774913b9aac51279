package com.fenralia.app.newsmodule.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;

/**
 * The "let me say" input at the bottom of a detail screen: writes a comment on the article, or a
 * reply to a comment, and tells the screen once the server took it.
 */
public class CommentPopupWindow extends PopupWindow {
    public interface OnCommentListener {
        void onComment(String content, String nickName, String userIcon);
    }

    private final Activity activity;
    private final EditText input;
    private OnCommentListener listener;
    public com.fenralia.app.model.interfaces.ICommentObj articleItem;
    private String commentId;
    private String replyId;

    public CommentPopupWindow(Activity activity) {
        // Focusable is true so the EditText can take focus and keyboard input inside the popup.
        super(View.inflate(activity, R.layout.comment_popup_window, null), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        input = getContentView().findViewById(R.id.commentInput);
        getContentView().findViewById(R.id.commentSend).setOnClickListener(v -> send());
    }

    public void setOnCommentListener(OnCommentListener listener) {
        this.listener = listener;
    }

    /** Opens the input for a comment on the article; a guest is sent to login. */
    public void show(View anchor) {
        // isReply makes the plain show a reply, using the ids and name set last by setReplyData or
        // setReplyJsData.
        if (isReply) {
            showReply(anchor, replyCommentId, replyReplyId, replyNickName);
            return;
        }
        // Both ids are cleared, so an earlier reply's ids never go with a plain comment.
        showReply(anchor, null, null, null);
    }

    /** Opens the input for a reply to the comment (and to the reply, when given). */
    public void showReply(View anchor, String commentId, String replyId, String nickName) {
        // Login is checked only on opening, not on send; a guest sees no input.
        if (!UserInfo.isLogin(activity)) {
            ToastUtil.show(activity, R.string.please_login);
            LoginUtils.invokeLogin(activity);
            return;
        }
        this.commentId = commentId;
        this.replyId = replyId;
        // The hint is the reply string, a space, then the nickname.
        input.setHint(nickName == null ? activity.getString(R.string.write_comment)
                : activity.getString(R.string.reply) + " " + nickName);
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    void send() {
        // Trimmed, so text of only spaces counts as empty and no request is sent.
        final String content = input.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(activity, R.string.comment_empty);
            return;
        }
        // The user is read at send time; its nickname and avatar go to the listener.
        final UserInfo user = UserInfo.getUserInfo(activity);
        // articleid is null when articleItem is unset. commentid and reply_id are null for a plain
        // comment.
        DataInvokeUtil.post("api/comment/add", new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Suceess(BaseMessageReciver reciver) {
                // State false keeps the popup open and the text in place, and shows the server's
                // message or comment_fail.
                if (!reciver.state) {
                    ToastUtil.show(activity, TextUtils.isEmpty(reciver.message) ? activity.getString(R.string.comment_fail) : reciver.message);
                    return;
                }
                // Clear and dismiss first, then tell the listeners, so a listener sees a closed,
                // empty input.
                input.setText("");
                dismiss();
                if (listener != null) listener.onComment(content, user.getNickname(), user.getAvatar());
                if (commentListener != null) commentListener.success();
            }

            @Override
            public void Failure(Object obj) {
                ToastUtil.show(activity, R.string.comment_fail);
                if (commentListener != null) commentListener.failed();
            }

            @Override
            public void otherData(String msg) {
                // Other data counts as a failure.
                Failure(msg);
            }
        }, new BaseMessageReciver(), "articleid", articleItem == null ? null : String.valueOf(articleItem.getId()),
                "uid", user.getUserid(), "content", content, "commentid", commentId, "reply_id", replyId, "type", String.valueOf(type));
    }

    /** Told when the server took the comment, or did not. */
    public interface SubmitCommentListener {
        void success();

        void failed();
    }

    public SubmitCommentListener commentListener;
    /** The kind of item commented on (1 an article; the caller's "type"). */
    public int type = 1;
    /** When set, show() writes a reply to the comment or reply given last. */
    public boolean isReply;
    /**
     * Set only by setReplyData and setReplyJsData, and kept until changed, so each isReply show
     * reuses the latest.
     */
    private String replyCommentId, replyReplyId, replyNickName;

    public OnCommentListener getOnCommentListener() {
        return listener;
    }

    /** The next reply answers this comment. */
    public void setReplyData(com.fenralia.app.newsmodule.model.NewsCommentItem comment) {
        replyCommentId = comment == null ? null : String.valueOf(comment.getCommentid());
        // A comment reply has no reply id. Clearing it stops one left by setReplyJsData from going
        // along.
        replyReplyId = null;
        replyNickName = comment == null ? null : comment.getNickname();
    }

    /** The next reply answers this reply (as the server sent it, with its comment's "cmid"). */
    public void setReplyJsData(org.json.JSONObject reply) {
        // A missing key gives null, not an empty string. The keys "cmid", "reply_id" and
        // "nickName" must match the server's case.
        replyCommentId = reply == null ? null : reply.optString("cmid", null);
        replyReplyId = reply == null ? null : reply.optString("reply_id", null);
        replyNickName = reply == null ? null : reply.optString("nickName", null);
    }

    public void destory() {
        // A reply arriving after this still toasts and dismisses, but reaches no listener.
        if (isShowing()) dismiss();
        listener = null;
        commentListener = null;
    }
}
