package com.fenralia.app.newsmodule.activity;

import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity;

/**
 * The comments of an item under the name that its callers start (extras "data": the ArticleItem,
 * "type": the kind of item, 7 an answer): the comment list screen XCommentActivity.
 */
public class CommentActivity extends XCommentActivity {
}
