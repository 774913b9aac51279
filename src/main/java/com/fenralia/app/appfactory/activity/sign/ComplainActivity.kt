/*
 * Collects a complaint reason and an account from two text fields, sends them through the appeal
 * API, and swaps the form for an inflated success view when the server reports success. Text
 * watchers on both fields keep a character counter, and the submit button's colour and
 * clickability, in step with the input through setButtonSate and resetLoginButtonState. The single
 * Disposable field is shared by submit, the observer callbacks and finish. It blocks a second
 * request while one is running and lets finish cancel a request still in flight.
 */
package com.fenralia.app.appfactory.activity.sign

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.util.Log
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.model.TextWatcherImpl
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import org.json.JSONObject

class ComplainActivity : BaseSignActivity() {
    lateinit var reason: EditText
    lateinit var account: EditText
    /**
     * Set in onSubscribe and cleared again in onError or onComplete; while it is non-null, submit
     * returns at once.
     */
    var disposeAble: Disposable? = null

    lateinit var viewSubmitContent: View
    lateinit var reasonTxtLen: TextView
    lateinit var submit_complain: Button

    /**
     * Inflated on the first successful response; a ViewStub can be inflated only once.
     */
    lateinit var submitSuccess: ViewStub
    override fun getLayoutResID(): Int {
        return R.layout.complainactivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewSubmitContent = findViewById(R.id.linear_submit_content)
        submitSuccess = findViewById(R.id.submit_success)
        submit_complain = findViewById(R.id.submit_complain)
        reasonTxtLen = findViewById(R.id.reasonTxtLen)
        reason = findViewById(R.id.reason)
        account = findViewById(R.id.account)

        empty_newtitlebarview?.visibility = View.GONE
        new_detail_title?.visibility = View.VISIBLE

        // Recomputes the counter on every edit, so a 12-character reason shows "12/" followed by
        // the max_complainchar value, then re-evaluates the button.
        reason.addTextChangedListener(object : TextWatcherImpl() {
            override fun afterTextChanged(edt: Editable?) {
                edt?.let {
                    reasonTxtLen.text = it.toString()
                        .length.toString() + "/" + resources.getInteger(R.integer.max_complainchar) + ""
                    setButtonSate()
                }
            }
        })

        account.addTextChangedListener(object : TextWatcherImpl() {
            override fun afterTextChanged(edt: Editable?) {
                setButtonSate()
            }
        })

        // With either field empty the click does nothing; otherwise submit runs, and submit itself
        // drops the click while a request is pending.
        submit_complain.setOnClickListener {
            AutoTrackerAgent.onViewClick(it)
            if (reason.editableText.toString().isEmpty() || account.editableText.toString().isEmpty()) {

            } else {
                submit()
            }
        }
    }

    /**
     * Enables the button only when the reason has at least 5 characters and the account is
     * non-empty. For example, reason "abcd" keeps it disabled, while "abcde" with any account
     * enables it; the isNotEmpty test on reason is already implied by the length test.
     */
    fun setButtonSate() {
        if (reason.editableText.toString().isNotEmpty() && reason.editableText.toString().length >= 5 && account.editableText.toString().isNotEmpty()) {
            resetLoginButtonState(true, submit_complain)
        } else {
            resetLoginButtonState(false, submit_complain)
        }
    }

    override fun setRootViewBackground() {

    }

    /**
     * 提交
     */
    fun submit() {
        // Only one appeal request runs at a time.
        if (disposeAble != null) return
        // 申诉接口
        DataInvokeUtil.getLanmeLorApi().appeal(reason.editableText.toString(), account.editableText.toString()).compose(RxUtils.schedulersTransformer()).subscribe(object : Observer<JSONObject> {
            // Storing the Disposable here both arms the re-entry guard in submit and gives finish
            // something to cancel.
            override fun onSubscribe(d: Disposable) {
                disposeAble = d
            }

            override fun onNext(t: JSONObject) {
                Log.w(TAG, "===" + t)
                // state 为 true 表示成功
                val flag = t.optBoolean("state", false)
                // On success the form and title are hidden and the stub's layout takes their
                // place. On failure the server's error.description is toasted, falling back to
                // complai_failed, and nothing is shown if the response has no error object.
                if (flag) {
                    viewSubmitContent.visibility = View.GONE
                    new_detail_title?.visibility = View.GONE
                    submitSuccess.inflate()
                } else {
                    val error = t.optJSONObject("error")
                    error?.let {
                        val des = it.optString("description", resources.getString(R.string.complai_failed))
                        Utility.showToast(this@ComplainActivity, des)
                    }

                }
            }

            // Clearing the field on error and on completion is what lets the user submit again.
            override fun onError(e: Throwable) {
                disposeAble = null
                Utility.showToast(this@ComplainActivity, R.string.complai_failed)
            }

            override fun onComplete() {
                disposeAble = null
            }
        })
    }

    /**
     * Disposing here stops later observer callbacks from touching this activity's views.
     */
    override fun finish() {
        super.finish()
        disposeAble?.dispose()
    }

    /**
     * Reuses the button's own GradientDrawable if it has one; otherwise it loads login_button_bg,
     * which the cast requires to be a GradientDrawable. One fixed colour marks the disabled state
     * and another the enabled state, and clickability follows state.
     */
    fun resetLoginButtonState(state: Boolean, btn: Button) {
        var bgDrawable: GradientDrawable? = null
        if (btn.background is GradientDrawable) {
            bgDrawable = btn.background as GradientDrawable
        }
        if (bgDrawable == null) {
            bgDrawable = ContextCompat.getDrawable(this, R.drawable.login_button_bg) as GradientDrawable
        }
        if (!state) {
            bgDrawable.setColor(0xFFF2989B.toInt())
        } else {
            bgDrawable.setColor(0xFFEE4147.toInt())
        }

        btn.background = bgDrawable
        btn.isClickable = state
    }
}
