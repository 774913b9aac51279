/*
 * Lets the user enter the code of the person who invited them, or shows that code if the saved
 * user data already holds one. onCreateView inflates the views and sets the submit button to
 * enable only while the field has text. It then reads the stored code from the nested JSON in
 * UserInfo.originData and calls setData. setData chooses between display mode and input mode;
 * input mode sends the typed code through an InvitationCodeDataInvoker. The invoker reports back
 * to success, which switches to display mode on an accepted reply.
 */
package com.fenralia.app.appfactory.activity.invite

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.jakewharton.rxbinding2.view.RxView
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.utils.InvitationCodeDataInvoker
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.user.controller.SignInController
import com.fenralia.app.user.model.UserInfo
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent

import java.util.concurrent.TimeUnit

import org.json.JSONObject

class InviteInputCodeFragment : Fragment(), DataInvokeCallBack<BaseMessageReciver> {
    lateinit var rootView: View
    var submit: Button? = null
    var inviteCode: TextView? = null
    var inputLayout: View? = null
    var codeInfoLayout: View? = null
    var codeTextView: TextView? = null
    var invitationCodeDataInvoker:InvitationCodeDataInvoker ?= null
    var isWorking = false
    /**
     * Assigned in onCreateView before setData runs; success reads its token and user id, so a
     * reply must not arrive before the view is created.
     */
    lateinit var userInfo: UserInfo

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_invite_input_code, container, false)
        submit = rootView!!.findViewById(R.id.submit)
        inviteCode = rootView!!.findViewById(R.id.inviteCode)
        inputLayout = rootView!!.findViewById(R.id.inputLayout)
        codeInfoLayout = rootView!!.findViewById(R.id.codeInfoLayout)
        inviteCode?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Any character counts, so a field holding only spaces still enables submit.
                if (inviteCode!!.text.toString().length > 0) {
                    submit?.isEnabled = true;
                } else {
                    submit?.isEnabled = false;
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        // 读取已绑定的邀请人邀请码
        userInfo = UserInfo.getUserInfo(requireContext())
        val originData = userInfo.originData
        var jsonObject = JSONObject(originData)
        var hasInput = false
        var inviterinvitationCode = ""
        // The stored data is nested: the outer object holds an "originData" string that is itself
        // JSON carrying "inviterinvitationCode". Any parse failure in here leaves hasInput false,
        // so the input form is shown.
        try {
            var originData = jsonObject.optString("originData")
            inviterinvitationCode = JSONObject(originData).optString("inviterinvitationCode")
            // optString yields an empty string for a missing key, so only a non-empty code counts
            // as already entered.
            hasInput = !TextUtils.isEmpty(inviterinvitationCode)
        }catch (e:Exception){

        }
        setData(hasInput, inviterinvitationCode)
        return rootView
    }

    fun setData(hasInput: Boolean, inviterinvitationCode: String) {
        val tintColor = DefaultBgUtil.getTintColor(requireContext())
        if (hasInput) {
            inputLayout?.visibility = View.GONE
            codeInfoLayout?.visibility = View.VISIBLE

            // The cast requires the host activity to be InviteActivity.
            val goToBindPhone = rootView.findViewById<TextView>(R.id.goToInvite)
            goToBindPhone.setTextColor(tintColor)
            goToBindPhone.setOnClickListener {
                AutoTrackerAgent.onViewClick(it)
                (activity as InviteActivity).goInvite()
            }
            codeTextView = rootView.findViewById(R.id.codeTextView);
            codeTextView?.text = "已输入邀请码： $inviterinvitationCode"
        } else {
            // This fragment is passed as the callback, so the server reply is delivered to success
            // or fault below.
            invitationCodeDataInvoker = InvitationCodeDataInvoker(this)
            // The cast requires the submit button's background in the layout to be a
            // GradientDrawable; it is recoloured with the theme tint.
            val background = submit?.background as GradientDrawable;
            background.setColor(tintColor)
            // throttleFirst passes the first click and then drops clicks for 2 seconds; clicks at
            // 0 s, 1.5 s and 2.5 s send requests at 0 s and 2.5 s only.
            RxView.clicks(submit!!).throttleFirst(2, TimeUnit.SECONDS)
                    .subscribe {
                        invitationCodeDataInvoker?.invitationCode(
                                userInfo.token, userInfo.userid,
                                inviteCode!!.text.toString()
                        )
                    }
        }
    }

    override fun success(data: BaseMessageReciver) {
        // Only an explicit true state counts as accepted; any other state shows the server's
        // message as a toast and keeps the form.
        if (data.state == true) {
            // Display mode shows the text still in the input field as the entered code.
            setData(true, inviteCode!!.text.toString())
            SignInController().refreshLoginInfo(userInfo.token,
                    userInfo.userid, userInfo.platform, true, null)
        } else {
            Toast.makeText(requireContext(), data.message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun fault(data: Any?) {
    }

}
