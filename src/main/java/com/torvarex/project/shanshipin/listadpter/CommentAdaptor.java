/*
 * Binds a list of NewsCommentItem values to rows built from one comment layout, with each row's
 * display and actions handled by a CommentHolder kept as the row view's tag. The public settings
 * fields and the reply listener are copied onto the holder on every getView call, so a change to
 * them shows up the next time a row is rebound. The press dialog made in the context-taking
 * constructors is handed to every holder this adapter creates.
 */
package com.torvarex.project.shanshipin.listadpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.model.adaptor.BaseAdaptor;
import com.fenralia.app.model.interfaces.InterfaceLayout;
import com.ixnevex.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.comment.PressCommentShowDialog;
import com.fenralia.app.newsmodule.fragment.comment.ShareViewHolder;
import com.fenralia.app.newsmodule.model.NewsCommentItem;

import java.util.List;

public class CommentAdaptor extends BaseAdaptor<NewsCommentItem> implements
        InterfaceLayout {

    /**
     * Handed to each new holder, which sets its own select listener on it just before showing it.
     */
    PressCommentShowDialog pressCommentShowDialog;
    CommentHolder.OnReplyListener mOnReplyListener;
    /**
     * Holds the item fetched by the most recent getView call.
     */
    NewsCommentItem commentItem;
    ShareViewHolder mShareViewHolder;
    public boolean isSpider = false;
    /**
     * The default -1 matches neither of the holder's 1012 checks, so that layout branch depends on
     * show_type alone.
     */
    public int detailComponentType = -1;
    public String newsTitle;
    public int show_type;
    public String mShareUrl = null;
    public boolean needShare = true;
    public boolean microLive = false;
    public int type = 1;

    public CommentAdaptor() {
        super();
    }

    public CommentAdaptor(final Context ctx, List<NewsCommentItem> data) {
        super(ctx, data);
        pressCommentShowDialog = new PressCommentShowDialog(ctx);
    }

    public CommentAdaptor(Context ctx) {
        super(ctx);
        pressCommentShowDialog = new PressCommentShowDialog(ctx);
    }

    public void setOnReplyListener(CommentHolder.OnReplyListener listener) {
        mOnReplyListener = listener;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.shanshipin_item_comment;
    }

    public void setShareViewHolder(ShareViewHolder shareViewHolder) {
        mShareViewHolder = shareViewHolder;
    }

    public CommentAdaptor(Context ctx, boolean microLive) {
        this(ctx);
        this.microLive = microLive;
        pressCommentShowDialog = new PressCommentShowDialog(ctx);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A holder is built only when a view is inflated, so the constructor flags given here stay
        // fixed for that view while it is recycled. Later changes to those fields reach only newly
        // inflated rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(getLayoutResID(), null);
            CommentHolder holder = new CommentHolder(convertView, microLive, isSpider, show_type, true, detailComponentType);
            holder.pressCommentShowDialog = pressCommentShowDialog;
            holder.adapter = this;
            convertView.setTag(holder);
        }


        // Per-bind settings are refreshed here on every call, including on recycled rows.
        CommentHolder mCurrentHolder = (CommentHolder) convertView.getTag();
        mCurrentHolder.needShare = needShare;
        mCurrentHolder.type = type;

        commentItem = getItem(position);
        // A null item returns the row without binding it.
        if (null == commentItem) return convertView;

        // The position tag lets the holder's content click and bind code read back which row it is
        // showing.
        mCurrentHolder.commentContent.setTag(position);
        mCurrentHolder.mShareUrl = mShareUrl;
        mCurrentHolder.newsTitle = newsTitle;
        mCurrentHolder.setShareViewHolder(mShareViewHolder);
        mCurrentHolder.setOnReplyListener(mOnReplyListener);

        // Binding runs last because it passes the share URL, title and listener just assigned on
        // to the replies adapter.
        mCurrentHolder.setItemHolderData(commentItem);


        return convertView;
    }

    public interface OnContentMoreClickListener {
        public void onClick(View v, int position);
    }

    OnContentMoreClickListener mOnContentMoreClickListener;

    public void setOnContentMoreClickListener(OnContentMoreClickListener listener) {
        mOnContentMoreClickListener = listener;
    }
}
