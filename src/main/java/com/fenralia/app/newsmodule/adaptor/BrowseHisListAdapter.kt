/*
 * Shows the browse history as a sectioned list: header items are bound by convertHead with the day
 * text, the others by convert with the article's title, logo and check box. Each article bind also
 * tells the selected listener whether any article row in the whole data is selected, so its owner
 * learns of the selection without tracking taps itself.
 */
package com.fenralia.app.newsmodule.adaptor

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.model.HistorySectionBean

/** The browse history by day: a header for each day over its articles; in edit mode a row shows its check box. */
class BrowseHisListAdapter : BaseSectionQuickAdapter<HistorySectionBean, BaseViewHolder>(
    R.layout.browse_history_item, R.layout.browse_history_header, ArrayList()) {

    interface SelectedListener {
        fun haveSelected(has: Boolean)
    }

    /**
     * Null until setSelectedListener is called; while null, convert reports nothing.
     */
    private var selectedListener: SelectedListener? = null

    fun setSelectedListener(listener: SelectedListener) {
        selectedListener = listener
    }

    override fun convertHead(helper: BaseViewHolder, item: HistorySectionBean) {
        helper.getView<TextView>(R.id.history_day).text = item.header
    }

    override fun convert(helper: BaseViewHolder, item: HistorySectionBean) {
        val bean = item.t
        helper.getView<TextView>(R.id.history_title).text = bean.title
        GlideUtils.loadUrl(bean.logo, helper.getView<ImageView>(R.id.history_logo))
        val check = helper.getView<CheckBox>(R.id.history_check)
        // The check box is shown only while the article's isEdit flag is set; GONE also takes it
        // out of the layout.
        check.visibility = if (bean.isEdit) View.VISIBLE else View.GONE
        // isSelect is compared with true, so a null flag shows unchecked.
        check.isChecked = bean.isSelect == true
        // Scans all data on each bind, so one layout pass can call the listener many times with
        // the same answer; isHeader is tested first, so a header's t is never read.
        selectedListener?.haveSelected(data.any { !it.isHeader && it.t.isSelect == true })
    }
}
