/*
 * Extension functions switch a shared request-loading layout between hidden, spinner, no-content
 * and network-error states by setting the visibility of its root, progress bar and image. Each
 * state sets all three views, so the calls can follow one another in any order.
 */
package com.fenralia.app.newsmodule.view

import android.view.View

import androidx.core.content.ContextCompat

import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.databinding.LibRequestLoadingLayoutBinding
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

fun LibRequestLoadingLayoutBinding.closeLoading() {
    root.visibility= View.GONE
    progressBar.visibility=View.GONE
    imageLoading.visibility=View.GONE
}

/**
 * Clicks anywhere on the root run the callback; a later call replaces the earlier listener.
 */
fun LibRequestLoadingLayoutBinding.addClickListener(call: ()-> Unit ){
    root.setOnClickListener {
            call()
    }
}


fun LibRequestLoadingLayoutBinding.showLoading() {
    root.visibility= View.VISIBLE
    progressBar.visibility=View.VISIBLE
    imageLoading.visibility=View.GONE
}

fun LibRequestLoadingLayoutBinding.showNoContent() {
    root.visibility= View.VISIBLE
    progressBar.visibility=View.GONE
    imageLoading.visibility=View.VISIBLE
    // The image URL comes from the server config's noContent entry, with the bundled no_content
    // drawable as the last argument; showNetError does the same with the network entry.
    GlideUtils.loadUrl(
        AppFactoryGlobalConfig.getAppServerConfigInfo(root.context).noContent,
        imageLoading, null, ContextCompat.getDrawable(root.context, R.drawable.no_content)
    )
}

fun LibRequestLoadingLayoutBinding.showNetError() {
    root.visibility= View.VISIBLE
    progressBar.visibility=View.GONE
    imageLoading.visibility=View.VISIBLE
    GlideUtils.loadUrl(
        AppFactoryGlobalConfig.getAppServerConfigInfo(root.context).network,
        imageLoading,null, ContextCompat.getDrawable(root.context, R.drawable.net_not_give_force)
    )
}
