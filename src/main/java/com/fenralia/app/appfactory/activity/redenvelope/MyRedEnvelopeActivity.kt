/*
 * Hosts MyReceivedRedEnvelopeFragment in the withdrawals-record layout, titles the page, shows the
 * bar's right-hand text and opens WithdrawActivity when that text is tapped.
 */
package com.fenralia.app.appfactory.activity.redenvelope

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.fragment.redenvelope.MyReceivedRedEnvelopeFragment
import com.fenralia.app.model.activity.BaseBackActivity

/**
 * The user's red envelopes waiting to be claimed (the home's red-envelope popup leads here); the
 * bar's "提现" opens the withdrawal.
 */
class MyRedEnvelopeActivity : BaseBackActivity() {
    override fun getLayoutResID() = R.layout.activity_withdrawals_record

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.red_envelope_mine)
        setMoreText(getString(R.string.withdraw))
        mMoreText.visibility = View.VISIBLE
        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // itself, and replacing it again would discard the restored instance and its state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.frame_content, MyReceivedRedEnvelopeFragment()).commit()
        }
    }

    override fun moreClicked() {
        startActivity(Intent(this, WithdrawActivity::class.java))
    }

    override fun whenOfflineFinishPage() = true
}
