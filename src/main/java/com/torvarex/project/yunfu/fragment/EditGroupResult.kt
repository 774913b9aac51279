package com.torvarex.project.yunfu.fragment

import android.app.Activity
import android.content.Intent
import com.fenralia.app.assembly.activity.PlainActivity

/**
 * Opens the screen that renames an organisation; an OK result carries EditResultInfo in
 * Intent.ACTION_ATTACH_DATA.
 */
class EditGroupResult(private val activity: Activity, private val orgId: String, private val orgName: String) {
    fun createIntent() {
        // The result comes back to this activity's onActivityResult with REQUEST_CODE. The current
        // name goes as "title".
        activity.startActivityForResult(Intent(activity, EditGroupActivity::class.java)
            .putExtra("orgId", orgId).putExtra("title", orgName), REQUEST_CODE)
    }

    companion object {
        /**
         * Distinct from AddMemberActivity's 1101.
         */
        const val REQUEST_CODE = 1102
    }
}

/** The renaming screen of an organisation. */
class EditGroupActivity : PlainActivity("编辑组织")
