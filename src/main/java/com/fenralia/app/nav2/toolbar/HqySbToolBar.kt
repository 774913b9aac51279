/*
 * Builds a toolbar whose child views come from a Navigate configuration and wires what each child
 * does when tapped. update pads the bar below the status bar and sets its height. It then places
 * left items chained from the start edge, right items chained from the end edge, one middle item
 * between them and one bottom search box, and adds them all to the inflated container. A second
 * pass over the collected views attaches click listeners chosen by each item's control type or
 * click type. Views of the integral type are kept in integralMod so getIntegral and clearnIntegral
 * can later fill or reset their text.
 */
package com.fenralia.app.nav2.toolbar

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.talberio.assistantwrite.ui.AssistantPhotoGroupActivity
import com.talberio.assistantwrite.ui.AssistantVideoActivity
import com.talberio.assistantwrite.ui.DraftBoxActivity
import com.talberio.assistantwrite.utils.HttpUtil
import com.talberio.repository.util.DataBridge
import com.talberio.tools.EditorActivity
import com.example.circleandburst.utils.LoginUtils
import com.fenralia.app.assembly.util.Reflect
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.nav2.generateBottomSearchBox
import com.fenralia.app.nav2.generateLp
import com.fenralia.app.nav2.generateView
import com.fenralia.app.nav2.isImageIcon
import com.fenralia.app.nav2.isSearchBox
import com.fenralia.app.nav2.startActivity
import com.fenralia.app.reslib.R
import com.fenralia.app.reslib.enums.App22MenuInfo
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.enums.Navigate
import com.fenralia.app.reslib.enums.NavigateHomeEvent
import com.fenralia.app.reslib.enums.ToolBarActionF5OrTop
import com.fenralia.app.reslib.enums.TopBarControlClickType
import com.fenralia.app.reslib.enums.TopBarControlType
import com.fenralia.app.reslib.model.TopBarItem
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.reslib.util.JiNanTenant
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.WriteBottomSheetDialog
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent

/**
 * 定制toolbar
 */
class HqySbToolBar : Toolbar {

    /**
     * Set by the constructors from the inflated layout, and every generated view except the middle
     * item's is added here; if it were null, those addView calls would silently do nothing.
     */
    var container: RelativeLayout? = null

    /**
     * Pairs each integral-type view with its TopBarItem; getIntegral and clearnIntegral cast every
     * stored view to TextView, so only TextView-based integral views belong here.
     */
    var integralMod = mutableListOf<IntegralMod>()
    /**
     * Requires layoutParams to be set already, since the height is written through it; fragment is
     * used only by the top and refresh click types, and addChildView false resizes the bar without
     * building children.
     */
    public fun update(navigate: Navigate, fragment: Any? = null, addChildView: Boolean = true) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The bar height becomes status bar height plus top_action_bar_height, truncated to
            // Int: for example 72 px plus 144.0 px gives 216.
            var statusBarHeight = ViewUtils.getStatusBarHeight(context.resources)
            setPaddingRelative(0, statusBarHeight, 0, 0)
            var h = (statusBarHeight + context.resources.getDimension(R.dimen.top_action_bar_height)).toInt()
            layoutParams.height = h
            requestLayout()
        }

        // Returning here leaves existing children and listeners untouched.
        if (!addChildView) return

        // Every created view is keyed by its TopBarItem so the listener pass at the end can reach
        // both; an item equal to an earlier one replaces that entry.
        val list = HashMap<TopBarItem, View>()
        // Ends as the id of the last left view, the innermost one, which the middle container is
        // placed after.
        var lastID = 0
        var view: View
        navigate.top_bar?.left?.let {
            // Left views form a chain: the first aligns to the parent start and each later one is
            // placed END_OF the previous, so items A, B, C sit in that order from the start edge.
            // A view whose id is not positive makes the next one align to the start again.
            var preID = 0
            it.forEach { item ->
                item.generateView(context)?.let {
                    // The pair holds the view and the item used for type checks; a null view skips
                    // only this item, because return@let leaves just this lambda.
                    view = it.first ?: return@let
                    lastID = view.id
                    view.contentDescription = item.content
                    var lp = generateLp(context, false)
                    if (preID > 0) {
                        lp.addRule(RelativeLayout.END_OF, preID)
                    } else {
                        lp.addRule(RelativeLayout.ALIGN_PARENT_START)
                    }
                    lp.addRule(RelativeLayout.CENTER_VERTICAL)
                    if (item.isImageIcon()) {
                        // Image icons get a square slot as wide as the bar's base height.
                        lp.width = context.resources.getDimensionPixelOffset(R.dimen.top_action_bar_height)
                    }
                    preID = view.id
                    list.put(item, view)

                    // generateView returns null for a type that is not a TopBarControlType name, so
                    // valueOf here only sees known types.
                    if (TopBarControlType.integral == TopBarControlType.valueOf(it.second.type ?: "")) {
                        integralMod.add(IntegralMod(view, it.second))
                        // Integral views get dimen20 of space on both sides.
                        var space = context.resources.getDimensionPixelSize(R.dimen.dimen20)
                        lp.setMargins(space, 0, space, 0)
                    }

                    container?.addView(view, lp)
                }
            }
        }

        // Ends as the id of the last right view, the innermost one, which bounds the middle
        // container's end side.
        var RightID = 0
        navigate.top_bar?.right?.let {
            // Mirrors the left chain: the first item aligns to the parent end and each later one
            // sits START_OF the previous, so list order runs from the end edge inward.
            var preID = 0
            it.forEach { item ->
                item.generateView(context)?.let {
                    view = it.first ?: return@let
                    RightID = view.id
                    view.contentDescription = item.content;
                    var lpRight = generateLp(context, false)
                    if (preID > 0) {
                        lpRight.addRule(RelativeLayout.START_OF, preID)
                    } else {
                        lpRight.addRule(RelativeLayout.ALIGN_PARENT_END)
                    }
                    lpRight.addRule(RelativeLayout.CENTER_VERTICAL)
                    if (item.isImageIcon()) {
                        lpRight.width = context.resources.getDimensionPixelOffset(R.dimen.top_action_bar_height)
                    }
                    preID = view.id
                    list.put(item, view)

                    // Same integral tracking and spacing as on the left side.
                    if (TopBarControlType.integral == TopBarControlType.valueOf(it.second.type ?: "")) {
                        integralMod.add(IntegralMod(view, it.second))
                        var space = context.resources.getDimensionPixelSize(R.dimen.dimen20)
                        lpRight.setMargins(space, 0, space, 0)
                    }
                    container?.addView(view, lpRight)
                }
            }
        }

        // Only the first middle item is used; any further entries are ignored.
        navigate.top_bar?.middle?.let {
            it.forEachIndexed { index, mInfo ->
                if (index == 0) {
                    // This wrapper spans from after the innermost left view to before the
                    // innermost right view, or to the parent edges when a side is empty, and it
                    // centres its single child.
                    val middleContainer = RelativeLayout(context)
                    middleContainer.gravity = Gravity.CENTER
                    var lp = generateLp(context, false)
                    if (lastID > 0) {
                        lp.addRule(RelativeLayout.END_OF, lastID)
                    } else {
                        lp.addRule(RelativeLayout.ALIGN_PARENT_START)
                    }
                    if (RightID > 0) {
                        lp.addRule(RelativeLayout.START_OF, RightID)
                    } else {
                        lp.addRule(RelativeLayout.ALIGN_PARENT_END)
                    }

                    container?.addView(middleContainer, lp)

                    // Unlike the side items, generateView is called here with true as the second
                    // argument.
                    mInfo.generateView(context, true)?.let {
                        val midView = it.first ?: return@let
                        val midLp: RelativeLayout.LayoutParams = generateLp(context, false)
                        midView.contentDescription = mInfo.content;
                        // The middle view fills the wrapper by default; an image icon narrows it
                        // to a square, and a search box gets a fixed height of dimen28.
                        midLp.width = LayoutParams.MATCH_PARENT
                        midLp.addRule(RelativeLayout.CENTER_IN_PARENT)

                        list.put(mInfo, midView)

                        if (mInfo.isImageIcon()) {
                            midLp.width = context.resources.getDimensionPixelOffset(R.dimen.top_action_bar_height)
                        } else if (mInfo.isSearchBox()) {
                            midLp.height = context.resources.getDimensionPixelOffset(R.dimen.dimen28)
                        }
                        // An integral middle view is tracked and spaced like the side ones.
                        if (TopBarControlType.integral == TopBarControlType.valueOf(it.second.type ?: "")) {
                            integralMod.add(IntegralMod(midView, it.second))
                            var space = context.resources.getDimensionPixelSize(R.dimen.dimen20)
                            midLp.setMargins(space, 0, space, 0)
                        }

                        middleContainer.addView(midView, midLp)
                    }
                }
            }
        }

        // Only the first bottom item is used. Its type is overwritten to searchBox on the config
        // item itself, so the listener pass below treats it as a search box.
        navigate.top_bar?.bottom?.let {
            it.forEachIndexed { index, mInfo ->
                if (index == 0) {
                    mInfo.type = "searchBox"
                    mInfo.generateBottomSearchBox(context)?.let {
                        var id = it.id
                        it.contentDescription = mInfo.content;
                        // Spans the container width, minus dimen10 on each side, and sits dimen8
                        // above the container bottom.
                        var bottomLp = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                        bottomLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                        bottomLp.marginStart = it.resources.getDimension(R.dimen.dimen10).toInt()
                        bottomLp.marginEnd = it.resources.getDimension(R.dimen.dimen10).toInt()
                        bottomLp.bottomMargin = it.resources.getDimension(R.dimen.dimen8).toInt()
                        id = it.id
                        list.put(mInfo, it)
                        container?.addView(it, bottomLp)

                        Log.d("HqySbToolBar", "HqySbToolBar height =${getLayoutParams().height} searchbox H:${it.height}")

                        // Makes room for the search box row by growing the height set at the top
                        // by dimen30 plus dimen8, truncated to Int.
                        layoutParams.height += (it.resources.getDimension(R.dimen.dimen30) + it.resources.getDimension(R.dimen.dimen8)).toInt()
                        requestLayout()

                        Log.d("HqySbToolBar", "HqySbToolBar reset height =${getLayoutParams().height}  searchbox H:${it.height}")
                    }
                }
            }
        }

        // Listeners are attached only after all views exist. valueOf throws for an unknown type,
        // which generateView and the forced searchBox type keep out.
        list.forEach {
            val view = it.value
            val item = it.key
            //no_action, member, voiceHelper, qrCode, searchBox
            when (TopBarControlType.valueOf(it.key.type)) {
                // With a host implementing App22MenuInfo, the tap sends a local broadcast instead
                // of opening a screen. The action starts as ACTION_SYNC and becomes OpenLeftMenu
                // or OpenRightMenu; when both members are present, the right one wins because it
                // is checked last.
                TopBarControlType.member -> {
                    view.setOnClickListener {
                        AutoTrackerAgent.onViewClick(it)
                        if (context is App22MenuInfo) {
                            // 找app22left right menu菜单
                            // 员工中心点击事件由父类触发 发送广播
                            val intent = Intent()
                            intent.action = Intent.ACTION_SYNC
                            // 根据所含菜单决定打开左侧还是右侧
                            val ac = context as App22MenuInfo
                            if (ac.containLeftMember != null) {
                                intent.action = "OpenLeftMenu"
                            }
                            if (ac.containRightMember != null) {
                                intent.action = "OpenRightMenu"
                            }
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                            return@setOnClickListener
                        } else {

                            // The reflected helper is used only for a logged-out user on a party
                            // tenant. Every other case, logged out included, opens the user centre
                            // screen by class name.
                            val loginUtils = Reflect.on("com.fenralia.app.newsmodule.utils.LoginUtils")
                            if (!UserInfo.getUserInfo(context).isLogin()) {
                                if (JiNanTenant.isParty(context)) {
                                    loginUtils.callBest("invokeLightTower", context)
                                    return@setOnClickListener
                                }
                            }

                            val intent = Intent()
                            intent.setClassName(context, "com.fenralia.app.appfactory.activity.UserCeneterHomeActivity")
                            context.startActivity(intent)
                        }
                    }
                }
                // The item's logo is passed to the voice screen under the ACTION_ATTACH_DATA extra
                // key.
                TopBarControlType.voiceHelper -> {
                    view.setOnClickListener {
                        AutoTrackerAgent.onViewClick(it)
                        val intent = Intent()
                        intent.setClassName(context, "com.fenralia.app.asr.VoiceHelper")
                        intent.putExtra(Intent.ACTION_ATTACH_DATA, item.logo)
                        context.startActivity(intent)
                    }
                }
                TopBarControlType.qrCode -> {
                    view.setOnClickListener {
                        AutoTrackerAgent.onViewClick(it)
                        // Uses the nav2 startActivity extension, which takes a class name instead
                        // of an Intent.
                        context.startActivity("com.fenralia.app.cloud.qrcodescan.MipcaActivityCapture")
                    }
                }
                TopBarControlType.searchBox, TopBarControlType.searchBtn -> {
                    view.setOnClickListener {
                        AutoTrackerAgent.onViewClick(it)
                        // search_range 0 passes false to the extension, and any other value passes
                        // true.
                        if (item.search_range == 0)
                            context.startActivity("com.fenralia.app.appfactory.activity.search.SearchActivity", false)
                        else
                            context.startActivity("com.fenralia.app.appfactory.activity.search.SearchActivity", true)
                    }
                }

                // A listener is attached only when the view is an ImageView and the host
                // implements App22MenuInfo; otherwise the view stays inert. The left/right choice
                // follows the same right-wins order as member.
                TopBarControlType.navigate -> {
                    // 左右侧导航菜单
                    if (view is ImageView && context is App22MenuInfo) {
                        view.setOnClickListener {
                            AutoTrackerAgent.onViewClick(it)
                            val intent = Intent()
                            intent.action = Intent.ACTION_SYNC
                            // 根据所含菜单决定打开左侧还是右侧
                            val ac = context as App22MenuInfo
                            if (ac.containLeftNavigate != null) {
                                intent.action = "OpenLeftMenu"
                            }
                            if (ac.containRightNavigate != null) {
                                intent.action = "OpenRightMenu"
                            }
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                        }
                    }
                }

                else -> {
                    try {
                        // A null or unknown click string makes valueOf throw, and the catch below
                        // leaves the view without a listener. The try covers only this setup, so
                        // exceptions inside a later tap are not caught here.
                        var type = TopBarControlClickType.valueOf(it.key.click)
                        //默认视为按钮可点击
                        view.setOnClickListener {
                            AutoTrackerAgent.onViewClick(it)
                            // Resolved on every tap; if the found host is not an Activity, the
                            // cast throws at that moment.
                            var activity = ViewUtils.searchTintContextHostActivity(context) as Activity
                            when (type) {
                                TopBarControlClickType.home -> {
                                    // home, top and refresh do nothing unless their target
                                    // implements the matching interface.
                                    if (activity is NavigateHomeEvent)
                                        activity.chooseHomePage()
                                }

                                TopBarControlClickType.top -> {
                                    // top calls gun() and refresh calls f5() on the fragment given
                                    // to update, captured when the listener was created.
                                    if (fragment is ToolBarActionF5OrTop) {
                                        fragment.gun()
                                    }
                                }

                                TopBarControlClickType.refresh -> {
                                    if (fragment is ToolBarActionF5OrTop) {
                                        fragment.f5()
                                    }
                                }

                                TopBarControlClickType.third_link, TopBarControlClickType.turn_link -> {
                                    // The web page receives a URI made only of query parameters,
                                    // an empty title and the item's url, and is started from the
                                    // view's own context.
                                    val intent = Intent()
                                    val build = Uri.Builder()
                                    build.appendQueryParameter("title", "")

                                    build.appendQueryParameter("url", item.url)
                                    intent.data = build.build()
                                    intent.setClassName(view.context, "com.fenralia.app.newsmodule.activity.WebViewPageActivity")
                                    view.context.startActivity(intent)

                                }

                                TopBarControlClickType.spider_creation -> {
                                    // Each tap runs the spider creation flow directly.
                                    run {
                                        // Logged-out users go to login. Logged-in users with
                                        // status 4 get the writing choice dialog, and all others
                                        // are sent to the auth choice screen.
                                        val userInfo = UserInfo.getUserInfo(context)
                                        if (!userInfo.isLogin()) {
                                            LoginUtils.invokeLogin(context)
                                        } else {
                                            if (userInfo.status == 4) {
                                                val mDialog = WriteBottomSheetDialog(context)
                                                mDialog.setCall(
                                                    object : WriteBottomSheetDialog.FunCallBack {
                                                        override fun onFun(position: Int) {
                                                            // On each pick the shared DataBridge and HttpUtil
                                                            // fields are refilled from the current server config
                                                            // and user, and initHost runs only after all of them
                                                            // are set, before any screen is started.
                                                            val info = AppFactoryGlobalConfig.getAppServerConfigInfo(context)
                                                            DataBridge.apiHost = info.convergent;
                                                            DataBridge.spider = info.spider;
                                                            DataBridge.vms = info.vms;
                                                            DataBridge.top_color = info.content_show_top_color;
                                                            DataBridge.color = info.color;
                                                            val customDetailNavigateBgColor = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getCustomDetailNavigateBgColor()
                                                            // The custom navigate background colour overrides
                                                            // color only when it is non-empty and starts with
                                                            // "#".
                                                            if (!TextUtils.isEmpty(customDetailNavigateBgColor) && customDetailNavigateBgColor.startsWith("#")) {
                                                                DataBridge.color = customDetailNavigateBgColor;
                                                            }

                                                            // 不处理颜色 统一为黑色
                                                            DataBridge.bar_text_color = "0";
                                                            DataBridge.access_token = userInfo.access_token;
                                                            DataBridge.PARAM_TENANTID = resources.getString(R.string.tenantid);//租户ID
                                                            DataBridge.SIGN_SALT = resources.getString(R.string.httprequest_encrypt_key);//客户端密钥
                                                            DataBridge.PARAM_API_VERSION = "3.0.9";
                                                            DataBridge.appfac_app_id = resources.getString(R.string.app_id);
                                                            DataBridge.spider_user_id = userInfo.spider_userid;
                                                            HttpUtil.vmsHost = DataBridge.vms;
                                                            HttpUtil.spiderHost = DataBridge.spider;
                                                            DataBridge.initHost();
                                                            // Positions 0 to 4 each start a screen, and both 3
                                                            // and 4 open DraftBoxActivity, with 4 adding
                                                            // CONTROL_ARTICLE set to true. Any other position
                                                            // starts nothing.
                                                            when (position) {
                                                                0 -> {
                                                                    val intent2 = Intent(context, EditorActivity::class.java)
                                                                    context.startActivity(intent2)
                                                                }
                                                                1 -> {
                                                                    val intent = Intent(context, AssistantPhotoGroupActivity::class.java)
                                                                    context.startActivity(intent)
                                                                }
                                                                2 -> {
                                                                    val intent1 = Intent(context, AssistantVideoActivity::class.java)
                                                                    context.startActivity(intent1)
                                                                }
                                                                3 -> {
                                                                    val intent = Intent(context, DraftBoxActivity::class.java)
                                                                    context.startActivity(intent)
                                                                }
                                                                4 -> {
                                                                    val intent = Intent(context, DraftBoxActivity::class.java)
                                                                    intent.putExtra("CONTROL_ARTICLE", true)
                                                                    context.startActivity(intent)
                                                                }
                                                            }
                                                        }
                                                    })
                                                mDialog.show()
                                            } else {
                                                val intent = Intent()
                                                intent.setClassName(context, "com.fenralia.app.appfactory.activity.auth.AuthChooseActivity")
                                                context.startActivity(intent)
                                            }
                                        }
                                    }
                                }

                                else -> {
                                }

                            }
                        }
                    } catch (e: Exception) {
                        //暂时不处理特殊情况
                    }
                }
            }

        }

    }

    /**
     * Clears the title and zeroes every content inset so the inflated container can use the full
     * bar width; container is looked up right after inflation, before update can use it.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        super.setTitle("")
        id = R.id.mediacloudapp_toolbar
        setContentInsetsAbsolute(0, 0)
        setContentInsetsRelative(0, 0)
        setContentInsetStartWithNavigation(0)
        LayoutInflater.from(context).inflate(R.layout._newnavtoolbarcontainer, this)
        container = findViewById(R.id.toolbarContainer)
    }

    /**
     * Falls back to the toolbarStyle theme attribute as the default style.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, androidx.appcompat.R.attr.toolbarStyle)

    constructor(context: Context) : this(context, null)

    /**
     * 查询 用户积分
     */
    public fun getIntegral() {
        // 未登录全部显示为 积分:—
        if (!UserInfo.isLogin(getContext())) {
            // Logged-out users see the placeholder text in every tracked view without any request.
            for (mo in integralMod) {
                (mo.view as TextView).text = "积分:—"
            }
        } else {
            val userInfo = UserInfo.getUserInfo(context)
            // The view's click string picks the point type: for example "study_integral" maps to
            // 2, and any unlisted value maps to 3.
            for (mo in integralMod) {
                // 1 普通积分 2 学习积分 3 其他
                val type = when (mo.bar.click) {
                    "normal_integral" -> 1
                    "study_integral" -> 2
                    else -> {
                        3
                    }
                }
                // One request per tracked view, each tied to its own TextView.
                getPoint(userInfo, type, mo.view as TextView)
            }
        }
    }

    /**
     * 清空积分显示
     */
    public fun clearnIntegral() {
        // Resets every tracked view to the placeholder whatever the login state.
        for (mo in integralMod) {
            (mo.view as TextView).text = "积分:—"
        }
    }

    private fun getPoint(ui: UserInfo, type: Int, textView: TextView) {
        // Sends the user's token, userid and point type; the reply goes to a GetPointLoadBack
        // built around the target TextView.
        DataInvokeUtil.member_integral(ui.token, ui.userid, type, GetPointLoadBack(textView), BaseMessageReciver())
    }

}
