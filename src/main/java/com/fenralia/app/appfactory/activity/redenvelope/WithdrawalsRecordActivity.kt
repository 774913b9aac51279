/*
 * Hosts the withdrawal records list: it sets the title and places a WithdrawalsRecordFragment into
 * the frame_content container.
 */
package com.fenralia.app.appfactory.activity.redenvelope

import android.os.Bundle
import android.view.View

import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.fragment.redenvelope.WithdrawalsRecordFragment
import com.fenralia.app.model.activity.BaseBackActivity

class WithdrawalsRecordActivity : BaseBackActivity() {

    private var mFrameContent: View? = null

    override fun getLayoutResID(): Int {
        return R.layout.activity_withdrawals_record
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        setTitle(resources.getString(R.string.withdrawals_record))
        mFrameContent = findViewById(R.id.frame_content)

        // Runs on every onCreate without checking savedInstanceState, so on recreation any
        // fragment restored into the container is replaced with a new one.
        val beginTransaction = supportFragmentManager.beginTransaction()
        beginTransaction.replace(R.id.frame_content, WithdrawalsRecordFragment())
        beginTransaction.commit()
    }
}
