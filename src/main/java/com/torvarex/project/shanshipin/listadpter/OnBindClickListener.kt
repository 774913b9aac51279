package com.torvarex.project.shanshipin.listadpter

import android.view.View
import com.fenralia.app.model.adaptor.ILanmeLor2ListItemInfo
import com.lanmelor.details.MediaAuthorDetailActivity

/** A tap on an account's avatar: its author page. */
class OnBindClickListener(private val info: ILanmeLor2ListItemInfo) : View.OnClickListener {
    /**
     * Opens the author page of the account this item was bound with, using the tapped view's
     * context.
     */
    override fun onClick(v: View) = MediaAuthorDetailActivity.start(v.context, info.spiderId)
}
