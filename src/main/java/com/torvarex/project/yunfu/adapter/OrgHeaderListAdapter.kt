package com.torvarex.project.yunfu.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.newsmodule.R
import com.torvarex.project.yunfu.model.GroupBean

/**
 * The breadcrumb of an organisation: the ones above it, then itself, each followed by " > " but the last.
 */
class OrgHeaderListAdapter(data: MutableList<GroupBean>) : BaseQuickAdapter<GroupBean, BaseViewHolder>(R.layout.item_org_header, data) {
    override fun convert(helper: BaseViewHolder, item: GroupBean) {
        // indexOf scans the list on every bind, and the first equal item decides which one is
        // last.
        val last = data.indexOf(item) == data.size - 1
        helper.getView<android.widget.TextView>(R.id.org_crumb).text = if (last) item.orgName else item.orgName + " >"
    }
}
