/*
 * Shows the user's withdrawable bonus balance and a form for amount, real name and account, then
 * submits a withdrawal request through the API. onCreate runs initView first, which binds the
 * views, colors the submit button and wires its click handler. It then runs initData, which
 * fetches member info and writes the bonus into mMoney and the balance label. mMoney is the shared
 * state: the click handler checks the entered amount against it, so until that fetch succeeds the
 * balance counts as 0.00. A successful submit refreshes member info and closes the screen, and the
 * extra title-bar text opens the withdrawal records screen.
 */
package com.fenralia.app.appfactory.activity.redenvelope

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.util.DrawableUtils
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.newsmodule.pay.MemberInfo
import com.fenralia.app.newsmodule.pay.MemberUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent

import io.reactivex.functions.Consumer

import org.json.JSONObject

class WithdrawActivity : BaseBackActivity() {


    private var mTvCanWithdrawalMoney: TextView? = null
    private var mEdWithdrawalMoney: EditText? = null
    private var mEdAliRealName: EditText? = null
    private var mEdAliAccount: EditText? = null
    private var mTvWithdrawalTips: TextView? = null
    private var mTvWithdrawal: TextView? = null

    private var memberUtils: MemberUtils? = null
    /**
     * Balance as text. It starts at 0.00 and is replaced only by a successful member-info fetch,
     * which also falls back to 0.00 when the bonus is empty.
     */
    private var mMoney = "0.00"

    private val lanmeLorApi: com.fenralia.app.reslib.util.LanmeLorApi

    /**
     * Fetched at construction, before onCreate, so the click handler can use it without a null
     * check.
     */
    init {
        lanmeLorApi = DataInvokeUtil.getLanmeLorApi()
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_withdraw
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView must run first because it assigns memberUtils; refreshRedEnvelope reaches
        // memberUtils through a safe call and would silently do nothing if it were still null.
        initView()
        initData()
    }

    private fun initView() {
        setTitle(getString(R.string.withdraw))
        mTvCanWithdrawalMoney = findViewById(R.id.tv_can_withdrawal_money)
        // The string resource holds a literal 50.00 that is swapped for the balance. Here that is
        // still 0.00 until refreshRedEnvelope rewrites the label.
        mTvCanWithdrawalMoney?.text = getString(R.string.can_withdrawal_money).replace("50.00", mMoney, false)
        mEdWithdrawalMoney = findViewById(R.id.ed_withdrawal_money)

        // Limits the decimals and overall length of what the user types; see MoneyInputFilter.
        mEdWithdrawalMoney?.filters = arrayOf(MoneyInputFilter(mMoney.toFloat()))
        mEdAliRealName = findViewById(R.id.ed_ali_pay_real_name)
        mEdAliAccount = findViewById(R.id.ed_ali_pay_account)
        mTvWithdrawalTips = findViewById(R.id.tv_withdrawal_tips)
        mTvWithdrawal = findViewById(R.id.tv_withdraw)

        val toolColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).customDetailNavigateBgColor

        var tvWithdrawalRadiusBack = AppFactoryGlobalConfig.getAppServerConfigInfo(this).mainColor

        // The button color defaults to mainColor. It is replaced by the navigation color when the
        // screen wants a top color and that value starts with #. If the result is -1,
        // content_show_top_color is used instead. If parsing the navigation color throws, the
        // catch keeps mainColor and the -1 fallback is skipped.
        try {
            if (needSetTopBgColor() && !TextUtils.isEmpty(toolColor)) {
                if (toolColor.startsWith("#")) tvWithdrawalRadiusBack = Color.parseColor(toolColor)
            }

            if (tvWithdrawalRadiusBack == -1) {
                tvWithdrawalRadiusBack = Color.parseColor(content_show_top_color)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val drawable = DrawableUtils.GradientDrawableBuilder()
                .setColor(tvWithdrawalRadiusBack)
                .setRadius(resources.getDimension(R.dimen.dimen20).toInt())
                .create()
        mTvWithdrawal?.background = drawable

        val userInfo = UserInfo.getUserInfo(this)
        memberUtils = MemberUtils.getInstance(userInfo.userid)
        mTvWithdrawal?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                AutoTrackerAgent.onViewClick(v)
                // Checks run in the order amount, balance, name, account, and each stops at the
                // first failure with a toast.
                val amount: String = mEdWithdrawalMoney?.text.toString()
                if (TextUtils.isEmpty(amount) || amount.toFloatOrNull() == null) {
                    Utility.showToast(this@WithdrawActivity, "请输入提现金额")
                    return
                }
                // Both sides are parsed as floats, so an amount equal to the balance passes and
                // only a larger one is refused; a non-numeric entry was refused above.
                if (amount.toFloat() > mMoney.toFloat()) {
                    // A zero balance, including the initial 0.00 before member info loads, gets
                    // the over-balance message. Otherwise the message names the maximum: for
                    // example, a balance of 12.50 and an amount of 20 reports 12.50 as the most
                    // allowed.
                    if (mMoney.toFloat() == 0f) {
                        Utility.showToast(this@WithdrawActivity, "输入的提现金额大于了余额")
                    } else {
                        Utility.showToast(this@WithdrawActivity, "您最多可提现${mMoney} 元")
                    }
                    return
                }

                val realName: String = mEdAliRealName?.text.toString()
                if (TextUtils.isEmpty(realName)) {
                    Utility.showToast(this@WithdrawActivity, "请输入姓名")
                    return
                }

                val accountNumber: String = mEdAliAccount?.text.toString()
                if (TextUtils.isEmpty(accountNumber)) {
                    Utility.showToast(this@WithdrawActivity, "请输入正确的提现账户")
                    return
                }

                // A logged-out user passes every check, but nothing is sent and no message
                // appears.
                if (userInfo.isLogin()) {
                    // Disabled while the request is in flight so repeated taps cannot send
                    // duplicate withdrawals; both the success and error paths re-enable it.
                    v?.isClickable = false
                    val param = HashMap<String, String>()

                    param["mobile"] = userInfo.mobile
                    param["money"] = amount
                    param["real_name"] = realName
                    param["user_name"] = userInfo.username
                    param["nickname"] = userInfo.nickname
                    param["user_id"] = userInfo.userid
                    param["withdraw_account"] = accountNumber
                    param["withdraw_type"] = "1"
                    lanmeLorApi
                            .applyWithdraw(param)
                            .compose(RxUtils.schedulersTransformer())
                            .subscribe(
                                    Consumer<JSONObject> {
                                        Log.w(TAG, it.toString())

                                        // Success is read from the boolean state field, and a
                                        // missing field counts as failure.
                                        if (it.optBoolean("state", false)) {
                                            Utility.showToast(this@WithdrawActivity, "提现成功")
                                            // Member info is refreshed before finishing so other
                                            // screens see the reduced balance.
                                            MemberUtils.refreshMemberInfo()
                                            finish()
                                        } else {
                                            // If the response has no error object, optJSONObject
                                            // yields null and the optString call throws, so the
                                            // catch supplies the generic failure text.
                                            val errorMsg = try {
                                                it.optJSONObject("error").optString("description")
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                                "提现失败"
                                            }
                                            Utility.showToast(this@WithdrawActivity, errorMsg)
                                        }
                                        v?.isClickable = true
                                    },
                                    Consumer<Throwable> {
                                        Log.e(TAG, it.toString())
                                        // The raw throwable text is shown to the user.
                                        Utility.showToast(this@WithdrawActivity, it.toString())
                                        v?.isClickable = true
                                    }
                            )
                }
            }
        })

        setMoreText(getString(R.string.withdrawals_record))
        mMoreText.visibility = View.VISIBLE
    }

    /**
     * 获取红包信息
     */
    fun refreshRedEnvelope() {

        memberUtils?.getMemberInfo(object : MemberUtils.MemberInfoCallback {
            override fun onSuccess(memberInfo: MemberInfo?) {
                // memberInfo!! throws if the callback passes null.
                mMoney = if (!TextUtils.isEmpty(memberInfo!!.bonus)) {
                    memberInfo.bonus
                } else {
                    "0.00"
                }

                val string = resources.getString(R.string.can_withdrawal_money)
                val withdraw = string.replace("50.00", mMoney, false)
                mTvCanWithdrawalMoney?.text = withdraw
            }

            // On failure, mMoney and the label keep their previous values.
            override fun onFailed(t: Any?) {

            }
        }, true)
    }

    override fun moreClicked() {
        startActivity(Intent(this, WithdrawalsRecordActivity::class.java))
    }

    private fun initData() {
        refreshRedEnvelope()
    }

    inner class MoneyInputFilter(var max: Float) : InputFilter {

        /**
         * Returning source keeps the typed text, while returning an empty string discards it.
         */
        override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
            Log.d(TAG, "source:$source" + "  start:" + start + " end:" + end + "  dest:" + dest + "  dstart:" + dstart + "  dend:" + dend)
            try {
                // The candidate is built by appending source to the whole of dest, ignoring dstart
                // and dend, so it matches the real result only when typing at the end. For
                // example, dest 12.34 plus source 5 gives 12.345, whose part after the first dot
                // has three digits, so the 5 is dropped.
                val dValue = "" + dest + source
                if (dValue.indexOf(".") != -1) {
                    val split: List<String> = dValue.split(".")
                    if (split[1].length > 2) {
                        //保留两位小数
                        return ""
                    }
                }
                // More than ten characters in total is refused, with the dot counted.
                if (dValue.length > 10) {
                    return ""
                }
            } catch (e: Exception) {
                // Any exception falls through and accepts the input unchanged.
                e.printStackTrace()
            }
            return source.toString()
        }
    }

}
