/*
 * Shows the logged-in user's avatar and nickname, fetches the available authentication types from
 * the network, and turns the personal and organization cards into entry points for AuthActivity.
 * onCreate loads the type list and fills person and business. changeClickStatus then maps the
 * user's type and status onto the two buttons' labels, backgrounds and clickability, and onto the
 * canEdit flags that onClick forwards. onResume refreshes the login info from the server and, on
 * success, runs changeClickStatus again through loginState and posts a LoginEvent. The create
 * button either opens showWriteDialog directly or first asks for confirmation and calls cerSpider,
 * and showWriteDialog copies config, credentials and resource strings into DataBridge and HttpUtil
 * before starting the chosen screen.
 */
package com.fenralia.app.appfactory.activity.auth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.talberio.assistantwrite.ui.AssistantPhotoGroupActivity
import com.talberio.assistantwrite.ui.AssistantVideoActivity
import com.talberio.assistantwrite.ui.DraftBoxActivity
import com.talberio.assistantwrite.ui.settings.NextSettingActivity
import com.talberio.assistantwrite.utils.HttpUtil
import com.talberio.repository.util.DataBridge
import com.talberio.tools.EditorActivity
import com.google.gson.Gson
import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.newsmodule.pay.toast
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.model.SpiderAuthTypeData
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.controller.SignInController
import com.fenralia.app.user.interfaces.ILoginStateRefreshResult
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.CertificationBottomSheetDialog
import com.fenralia.app.view.WriteBottomSheetDialog
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.json.JSONObject

class AuthChooseActivity : BaseBackActivity(), View.OnClickListener {
    /**
     * Request code used by both AuthActivity launches in onClick.
     */
    private val MY_REQUEST_CODE = 12358
    /**
     * Set only when the server returns a person entry with a non-empty authorTypeId, and the
     * person button's click listener is attached only in that same branch.
     */
    private var person: SpiderAuthTypeData.Person? = null
    /**
     * Filled by addAll in a successful type fetch, which happens once per onCreate, and then sent
     * whole as a parcelable list extra.
     */
    private var business = ArrayList<SpiderAuthTypeData.Bus>()
    /**
     * Both flags start true and are sent as canEdit extras; changeClickStatus sets both false for
     * status 2 or 4 and both true for status 3, and leaves them unchanged for any other status.
     */
    private var personCanEdit = true
    private var businessCanEdit = true
    /**
     * Full-screen loading overlay, shown while cerSpider runs and hidden again in either of its
     * result callbacks.
     */
    var loadView: View? = null
    override fun getLayoutResID(): Int {
        return R.layout.activity_auth_choose
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "认证"
        val userInfo: UserInfo = UserInfo.getUserInfo(this)
        // Without a login nothing else is set up: views keep their layout defaults and no request
        // is made.
        if (!userInfo.isLogin) {
            return
        }
        //显示用户头像及昵称
        GlideUtils.loadUrl(userInfo.avatar, findViewById<CircleImageView>(R.id.img_head))
        findViewById<TextView>(R.id.tv_user_nick_name).text = userInfo.nickname
        // Both auth cards start hidden and appear only once the type fetch returns matching data.
        findViewById<CardView>(R.id.layout_personal).visibility = View.GONE
        findViewById<CardView>(R.id.layout_personal_2).visibility = View.GONE
        // When the config flag is false the create card stays hidden, so the text_create listener
        // set in changeClickStatus cannot be reached.
        val writeList = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.appWriteIsSimple
        if (writeList) {
            //单账户模式
            findViewById<CardView>(R.id.layout_create).visibility = View.VISIBLE
        } else {
            //多账户
            findViewById<CardView>(R.id.layout_create).visibility = View.GONE
        }
        loadView = findViewById(R.id.loadingLayout)
        // The empty listener makes the overlay consume taps, so the buttons beneath it cannot be
        // pressed while it is visible.
        loadView?.setOnClickListener { }
        loadView?.let {
            // A z of 30 keeps the overlay drawn above the cards, and the fully transparent colour
            // (alpha 0) leaves the content visible underneath.
            it.z = 30F;
            it.backgroundColor = 0x00000000
            it.visibility = View.GONE
        }
        // The request runs on the computation scheduler and the results are delivered on the main
        // thread, so the view updates in onNext happen on the UI thread.
        DataInvokeUtil.getLanmeLorApi().spiderAuthType.subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: JSONObject) {
                    try {
                        // Parses the whole JSON response with Gson; a parse failure or a null data
                        // object throws inside the try, which shows a toast and closes the screen.
                        val authTypeData = Gson().fromJson(
                            t.toString(),
                            SpiderAuthTypeData::class.java
                        )
                        authTypeData?.let {
                            // If state is false nothing changes: both cards stay hidden and
                            // changeClickStatus is not called from here.
                            if (it.isState) {
                                if (it.data.person == null || TextUtils.isEmpty(it.data.person.authorTypeId)) {
                                    findViewById<CardView>(R.id.layout_personal).visibility = View.GONE
                                } else {
                                    //auth个人认证
                                    findViewById<TextView>(R.id.text_auth_person).setOnClickListener(this@AuthChooseActivity)
                                    person = authTypeData.data.person
                                    findViewById<CardView>(R.id.layout_personal).visibility = View.VISIBLE
                                }
                                if (it.data.business.isNullOrEmpty()) {
                                    findViewById<CardView>(R.id.layout_personal_2).visibility = View.GONE
                                } else {
                                    findViewById<TextView>(R.id.text_auth_org).setOnClickListener(this@AuthChooseActivity)//auth机构认证
                                    business.addAll(it.data.business)
                                    findViewById<CardView>(R.id.layout_personal_2).visibility = View.VISIBLE
                                }
                                // Runs after the listeners are attached, so the labels match the
                                // current status; the refresh started in onResume may call it
                                // again later.
                                changeClickStatus(userInfo)
                            }
                        }
                    } catch (e: Exception) {
                        toast("获取认证信息失败")
                        finish()
                        e.printStackTrace()
                    }
                }

                // Network errors only show a toast; unlike a parse error, the activity stays open
                // with both cards hidden.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    toast("获取认证信息失败")
                }

                override fun onComplete() {
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // Runs each time the screen comes back into view, including the first time right after
        // onCreate, so status changes made in AuthActivity show up when the user returns.
        refreshUserInfo()
    }

    private fun refreshUserInfo() {
        val info = UserInfo.getUserInfo(this@AuthChooseActivity)
        if (info.isLogin) {
            val signInController = SignInController()
            // The flag is set before the refresh; loginState then reads UserInfo.getUserInfo again
            // instead of using the callback's userInfo argument.
            signInController.autoSaveUserInfo = true
            val loginStateRefreshResult = object : ILoginStateRefreshResult<UserInfo> {
                override fun loginStateRefreshSuccess(userInfo: UserInfo) {
                    try {
                        loginState(null)
                        EventBus.getDefault().post(LoginEvent())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Refresh failure and expiry are ignored, and the screen keeps its current state.
                override fun loginStateRefreshFailed(info: String) {

                }

                override fun userExpired(error: String) {

                }
            }
            signInController.refreshLoginInfo(
                info.token,
                info.userid,
                info.platform,
                true,
                loginStateRefreshResult
            )
        }
    }

    /**
     * The loginEvent argument is never read; the isDestroyed check stops view lookups after the
     * activity is gone, because the refresh callback can arrive late.
     */
    fun loginState(loginEvent: LoginEvent?) {
        if (isDestroyed) return
        val userInfo: UserInfo = UserInfo.getUserInfo(this)
        changeClickStatus(userInfo)
    }

    /**
     * Both variables first point at their own buttons, and type 2 swaps them, so the user's own
     * label lands on the organization button. Example: type 2 with status 4 gives text_auth_org
     * the approved label, a red background and a tap that still works, while text_auth_person
     * shows the 去认证 label on grey and cannot be tapped.
     */
    private fun changeClickStatus(userInfo: UserInfo) {
        var text_person: TextView = findViewById(R.id.text_auth_person)
        var text_org: TextView = findViewById(R.id.text_auth_org)
        if (userInfo.type == 1) {//个人 type 1个人 2机构
            text_person = findViewById(R.id.text_auth_person)
            text_org = findViewById(R.id.text_auth_org)
        } else if (userInfo.type == 2) {
            text_person = findViewById(R.id.text_auth_org)
            text_org = findViewById(R.id.text_auth_person)
        }
        // Statuses other than 2, 3 and 4 leave labels, backgrounds and the canEdit flags as they
        // were.
        when (userInfo.status) {//status 2待审核 3失败 4成功
            2 -> {
                text_person.text = "审核中"
                text_person.backgroundResource = R.drawable.bg_gray_radius17
                text_org.text = "去认证"
                text_org.backgroundResource = R.drawable.bg_gray_radius17
                // isClickable only controls taps; a button whose listener was not attached in
                // onCreate does nothing even when it is marked clickable.
                text_person.isClickable = false
                text_org.isClickable = false
                this.personCanEdit = false
                this.businessCanEdit = false
            }
            3 -> {
                text_person.text = "认证未通过"
                text_person.backgroundResource = R.drawable.bg_red_radius17
                text_org.text = "去认证"
                text_org.backgroundResource = R.drawable.bg_red_radius17
                text_person.isClickable = true
                text_org.isClickable = true
                this.personCanEdit = true
                this.businessCanEdit = true
            }
            4 -> {
                text_person.text = "认证通过"
                text_person.backgroundResource = R.drawable.bg_red_radius17
                text_org.text = "去认证"
                text_org.backgroundResource = R.drawable.bg_gray_radius17
                text_person.isClickable = true
                text_org.isClickable = false
                // An approved user can still open their own button, but canEdit is sent as false.
                this.personCanEdit = false
                this.businessCanEdit = false
            }
        }
        // Resets this static value in NextSettingActivity to -1 each time the buttons are
        // refreshed.
        NextSettingActivity.setPUBLISH(-1)
        // The listener is replaced on every call and keeps the userInfo passed in, so a click uses
        // the status from the most recent refresh.
        findViewById<TextView>(R.id.text_create).setOnClickListener {
            val status = userInfo.status//2待审核 3失败 4成功
            // spider_user_type is compared as the string "4" and skips the status check; otherwise
            // only status 4 opens the dialog directly.
            if ("4" == userInfo.spider_user_type) {
                showWriteDialog(this@AuthChooseActivity, userInfo)
            } else {
                if (status == 4) {
                    showWriteDialog(this@AuthChooseActivity, userInfo)
                } else {
                    // 未认证时先弹出认证确认框
                    val dialog = CertificationBottomSheetDialog(this@AuthChooseActivity)
                    dialog.setSureClickListener {
                        // The overlay is shown and the dialog closed before the request, which
                        // blocks further taps until a callback hides the overlay again.
                        loadView?.visibility = View.VISIBLE
                        dialog.dismiss()
                        DataInvokeUtil.getLanmeLorApi().cerSpider(
                            userInfo.spider_userid,
                            userInfo.nickname
                        )
                            .subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : Observer<JSONObject> {
                                override fun onSubscribe(d: Disposable) {
                                }

                                override fun onNext(t: JSONObject) {
                                    loadView?.visibility = View.GONE
                                    try {
                                        // A missing or non-boolean state counts as failure because
                                        // of the false default.
                                        val state = t.optBoolean("state", false)
                                        if (state) {
                                            toast("认证成功，您可以开始创作")
                                            val textView = findViewById<TextView>(R.id.text_create)
                                            textView?.apply {
                                                // The write dialog opens 20 ms later through the
                                                // button's message queue rather than directly inside
                                                // the callback.
                                                postDelayed({
                                                    showWriteDialog(this@AuthChooseActivity, userInfo)
                                                }, 20)
                                            }
                                        } else {
                                            toast("认证失败")
                                            Log.d(TAG, t.toString())
                                        }
                                    } catch (e: Exception) {
                                        toast("认证失败")
                                        // An exception while handling the response closes the
                                        // whole screen, unlike the plain state=false case, which
                                        // only shows a toast.
                                        finish()
                                        e.printStackTrace()
                                    }
                                }

                                override fun onError(e: Throwable) {
                                    loadView?.visibility = View.GONE
                                    e.printStackTrace()
                                    toast("认证失败")
                                }

                                override fun onComplete() {
                                }

                            })
                    }
                    dialog.show()
                }
            }
        }
    }

    /**
     * Only the two auth buttons reach this handler; both open AuthActivity with the same request
     * code and differ in isPerson and in which payload extra is sent.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.text_auth_org -> {
                val intent =
                    Intent(this@AuthChooseActivity, AuthActivity::class.java)
                intent.putExtra("isPerson", false)
                intent.putParcelableArrayListExtra("business", business)
                intent.putExtra("canEdit", businessCanEdit)
                startActivityForResult(intent, MY_REQUEST_CODE)
            }
            R.id.text_auth_person -> {
                val intent =
                    Intent(this@AuthChooseActivity, AuthActivity::class.java)
                intent.putExtra("isPerson", true)
                intent.putExtra("person", person)
                intent.putExtra("canEdit", personCanEdit)
                startActivityForResult(intent, MY_REQUEST_CODE)
            }
            else -> {

            }
        }
    }

    /**
     * spider空间 弹框
     */
    internal fun showWriteDialog(context: Context?, userInfo: UserInfo) {
        // context!! throws on null; every call in this class passes the activity.
        val dialog = WriteBottomSheetDialog(context!!)
        dialog.setCall(object : WriteBottomSheetDialog.FunCallBack {
            override fun onFun(position: Int) {
                // The config is read when an option is picked, not when the dialog opens, so
                // DataBridge gets the values current at click time.
                val bean = AppFactoryGlobalConfig.getAppServerConfigInfo(context!!)
                DataBridge.setApiHost(bean.convergent)
                DataBridge.setSpider(bean.spider)
                DataBridge.setVms(bean.vms)
                DataBridge.setTop_color(bean.content_show_top_color)
                DataBridge.setColor(bean.color)
                // Reads the same config again; a customDetailNavigateBgColor starting with '#'
                // replaces the colour set just above, and any other non-empty value is ignored.
                // Example: "#FF0000" replaces bean.color, while "red" does not.
                val it = AppFactoryGlobalConfig.getAppServerConfigInfo(context)
                val calorStr: String? = it.customDetailNavigateBgColor
                if (!TextUtils.isEmpty(calorStr)) {
                    if (calorStr!!.startsWith("#")) {
                        DataBridge.setColor(calorStr)
                    }
                }
                DataBridge.setBar_text_color("0")
                DataBridge.setAccess_token(userInfo.access_token)
                DataBridge.setPARAM_TENANTID(getResources().getString(com.fenralia.app.reslib.R.string.tenantid))
                DataBridge.setSIGN_SALT(getResources().getString(com.fenralia.app.reslib.R.string.httprequest_encrypt_key))
                DataBridge.setPARAM_API_VERSION("3.0.9")
                DataBridge.setAppfac_app_id(getResources().getString(com.fenralia.app.reslib.R.string.app_id))
                DataBridge.setSpider_user_id(userInfo.spider_userid)
                // The HttpUtil hosts are copied only after DataBridge is filled, and initHost runs
                // last, so these lines must stay after the setters.
                HttpUtil.vmsHost = DataBridge.getVms()
                HttpUtil.spiderHost = DataBridge.getSpider()
                DataBridge.initHost()
                // Positions 3 and 4 both open DraftBoxActivity, and 4 adds CONTROL_ARTICLE=true;
                // positions outside 0 to 4 still apply the DataBridge setup but start nothing.
                when (position) {
                    0 -> {
                        var intent = Intent(context, EditorActivity::class.java)
                        context.startActivity(intent)
                    }
                    1 -> {
                        var intent = Intent(context, AssistantPhotoGroupActivity::class.java)
                        context.startActivity(intent)
                    }
                    2 -> {
                        var intent = Intent(context, AssistantVideoActivity::class.java)
                        context.startActivity(intent)
                    }
                    3 -> {
                        var intent = Intent(context, DraftBoxActivity::class.java)
                        context.startActivity(intent)
                    }
                    4 -> {
                        var intent = Intent(context, DraftBoxActivity::class.java)
                        intent.putExtra("CONTROL_ARTICLE", true)
                        context.startActivity(intent)
                    }
                    else -> {

                    }
                }
            }
        })
        dialog.show()
    }

}
