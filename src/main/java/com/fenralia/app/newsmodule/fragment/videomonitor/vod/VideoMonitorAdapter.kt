/*
 * Binds each camera row of a BaseQuickAdapter list. The state text comes from the item's original
 * JSON, so it needs no extra field on ArticleItem.
 */
package com.fenralia.app.newsmodule.fragment.videomonitor.vod

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

/**
 * The cameras of the video monitor: picture, title and state (the item's
 * AppCustomParams.movie.monitorVideoStatus, "直播" when it names none); the one playing is marked.
 */
class VideoMonitorAdapter(layoutResId: Int) : BaseQuickAdapter<ArticleItem, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: ArticleItem) {
        helper.getView<TextView>(R.id.title).text = item.title
        GlideUtils.loadUrl(item.logo, helper.getView<ImageView>(R.id.logo), null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
        // Any missing level of the JSON path, or a missing key, falls back to "直播".
        val status = item.orginDataObject?.optJSONObject("AppCustomParams")?.optJSONObject("movie")
            ?.optString("monitorVideoStatus", "直播") ?: "直播"
        helper.getView<TextView>(R.id.status).apply {
            text = status
            // Only the exact text "离线" gets a gray background. Every other state, including the
            // fallback, gets the fixed color "#FF2E7D32".
            setBackgroundColor(if (status == "离线") Color.GRAY else Color.parseColor("#FF2E7D32"))
        }
        // The playing marker follows the item's isCurrentPlay flag. The list must be refreshed
        // after that flag moves for the marker to follow.
        helper.getView<View>(R.id.playing).visibility = if (item.isCurrentPlay) View.VISIBLE else View.GONE
    }
}
