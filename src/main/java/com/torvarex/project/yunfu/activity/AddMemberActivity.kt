package com.torvarex.project.yunfu.activity

import com.fenralia.app.assembly.activity.PlainActivity

/**
 * The screen that adds members to an organisation; an OK result makes the organisation's page reload.
 */
class AddMemberActivity : PlainActivity("添加成员") {
    companion object {
        /**
         * The request code for this screen, distinct from EditGroupResult's 1102.
         */
        const val REQUSETCODE = 1101
    }
}
