package com.fenralia.app.newsmodule.adaptor.comment

/** A reply in ReplyAdapter's list: the reply of the comment model. */
typealias ReplyData = com.fenralia.app.newsmodule.model.ReplyCommentItem
