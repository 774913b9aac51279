/*
 * Every row uses one layout and switches its views by item type: GroupBean and MemberBean rows
 * show the name, other OrgBean rows show a section label instead, and member rows also show an
 * info line.
 */
package com.torvarex.project.yunfu.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.newsmodule.R
import com.torvarex.project.yunfu.model.GroupBean
import com.torvarex.project.yunfu.model.MemberBean
import com.torvarex.project.yunfu.model.OrgBean

/**
 * The rows of an organisation's page: section titles, sub-organisations and members (name, phone,
 * admin badge).
 */
class OrgListAdapter(data: MutableList<OrgBean>) : BaseQuickAdapter<OrgBean, BaseViewHolder>(R.layout.item_org_list, data) {
    /**
     * Visibility is set on every bind because holders are reused; a view left unset would keep the
     * state from the row that used the holder before.
     */
    override fun convert(helper: BaseViewHolder, item: OrgBean) {
        val label = helper.getView<android.widget.TextView>(R.id.org_label)
        val name = helper.getView<android.widget.TextView>(R.id.org_name)
        val info = helper.getView<android.widget.TextView>(R.id.org_info)
        label.visibility = if (item is GroupBean || item is MemberBean) View.GONE else View.VISIBLE
        // The name is shown exactly when the label is hidden, so each row shows one of the two.
        name.visibility = if (label.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        info.visibility = if (item is MemberBean) View.VISIBLE else View.GONE
        when (item) {
            is GroupBean -> name.text = item.orgName
            is MemberBean -> {
                name.text = item.realName
                // Example: isAdmin 1 shows the super-admin text, 2 shows the admin text, and any
                // other value shows the mobile number.
                info.text = when (item.isAdmin) {
                    1 -> mContext.getString(R.string.org_super_admin)
                    2 -> mContext.getString(R.string.org_admin)
                    else -> item.mobile
                }
            }
            else -> label.text = item.label
        }
    }
}
