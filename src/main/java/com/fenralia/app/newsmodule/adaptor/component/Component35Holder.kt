/*
 * Weather component holder: binding ignores the ComponentItem's contents and only builds a
 * WeatherSetter on the item view, while clicks are passed to AutoTrackerAgent.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.view.View

import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.newsmodule.adaptor.basenews.ViewHolderBase
import com.fenralia.app.newsmodule.view.WeatherSetter
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent

/**
 * 天气控件
 */
class Component35Holder(itemView: View) : ViewHolderBase(itemView), View.OnClickListener {

    fun setViewHolderData(componentItem: ComponentItem) {
        // The WeatherSetter instance is not kept after construction.
        WeatherSetter(itemView)
    }

    override fun onClick(v: View) {
        AutoTrackerAgent.onViewClick(v)
    }
}
