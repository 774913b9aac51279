// PLACEHOLDER (issue 14, Q&A): stands for com.fenralia.app.newsmodule.activity.CommentActivity, the
// comments screen, which the comments issue brings into the build. Delete this file when it joins.
package com.fenralia.app.newsmodule.activity

import com.fenralia.app.assembly.activity.PlainActivity

/** The comments of an item ("data": its ArticleItem, "type": 7 for an answer) in their plainest form. */
class CommentActivity : PlainActivity("评论")
