/*
 * A BaseQuickAdapter over SearchAppResult.AppItem rows. setData replaces the rows, and convert
 * fills one row's name and icon.
 */
package com.fenralia.app.asr

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.newsmodule.model.SearchAppResult
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

/**
 * Rows of the apps that a search found: icon and name.
 */
class SearchAppAdapter(context: Context, layoutResId: Int) : BaseQuickAdapter<SearchAppResult.AppItem, BaseViewHolder>(layoutResId) {
    init {
        mContext = context
    }

    fun setData(list: List<SearchAppResult.AppItem>?) {
        // Null gives an empty list; any other list is copied, so later changes to it do not reach
        // the adapter. Nothing here tells the view to redraw.
        mData = list?.toMutableList() ?: ArrayList()
    }

    override fun convert(helper: BaseViewHolder, item: SearchAppResult.AppItem) {
        helper.getView<TextView>(R.id.app_name).text = item.title
        // The app's default drawable is passed to GlideUtils along with the logo URL.
        GlideUtils.loadUrl(item.logo, helper.getView<ImageView>(R.id.app_icon), null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
    }
}
