/*
 * When the tag list arrives, finds the first tag whose authorTagId equals the submitted form's. It
 * then writes that tag's name into tv_tag and stores the index as the view's tag.
 */
package com.fenralia.app.appfactory.activity.auth

import android.widget.TextView
import androidx.lifecycle.Observer
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.viewmodel.AuthViewModel
import com.lanmelor.details.been.info.SelfMediaInfoMode

/**
 * Once the tags arrive, shows the tag of the submitted form as picked.
 */
class SubscribeItemsObserver(private val info: SelfMediaInfoMode, private val activity: AuthActivity) : Observer<List<AuthViewModel.SubscribeItem>> {
    override fun onChanged(items: List<AuthViewModel.SubscribeItem>?) {
        // A null list, a broken id chain or no match all give -1 and leave tv_tag untouched; a
        // null stored id matches a tag whose id is null.
        val index = items?.indexOfFirst { it.authorTagId == info.data?.meta?.attribute?.authorTagId } ?: -1
        if (index >= 0) {
            activity.findViewById<TextView>(R.id.tv_tag).text = items!![index].authorTagName
            activity.findViewById<TextView>(R.id.tv_tag).tag = index
        }
    }
}
