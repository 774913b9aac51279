/*
 * Builds the views of a configurable top toolbar from TopBarItem entries. generateView reads each
 * item's type and hands it to a builder for text, date, image, search box, user icon, weather or
 * points. Each built view gets a generated id so that a RelativeLayout can place it with the
 * LayoutParams from generateLp. The global circleImageViews list is shared state: generateUserIcon
 * fills it, and refreshLoginUI and noLoginUI walk it on login changes. The search bars fetch hot
 * words through SearchDataInvoker and feed them to a scrolling VerticalTextview. Context helpers
 * start activities by class name, class or action.
 */
package com.fenralia.app.nav2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.example.circleandburst.utils.LoginUtils
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.nav2.utils.DateUtils
import com.fenralia.app.newsmodule.utils.SearchDataInvoker
import com.fenralia.app.reslib.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.enums.TopBarControlType
import com.fenralia.app.reslib.model.TopBarItem
import com.fenralia.app.reslib.util.setTextViewFont
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.reslib.view.plugin.WeatherView
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.VerticalTextview

import java.text.SimpleDateFormat
import java.util.Date

import org.json.JSONArray

/**
 * Builds a centered TextView that shows content at the title-bar text size.
 */
fun TopBarItem.generateTextView(context: Context): View
{
    val v = TextView(context)
    setTextViewFont(v)
    v.id = View.generateViewId()
    v.gravity = Gravity.CENTER
    v.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.home_title_bar_textsize))
    v.text = content
    // If Color.parseColor throws for font_color, the app-factory title color is used instead.
    try {
        v!!.setTextColor(Color.parseColor(font_color))
    } catch (e: Exception) {
        v!!.setTextColor(DefaultBgUtil.getappfacTitleColor(context))
    }
    return v
}

/**
 * Returns a view only for style 2 or 3. Any other style returns null, even though the date
 * TextView is still built and colored.
 */
fun TopBarItem.generateDateView(context: Context): View?
{
    var v: View? = null
    var date = TextView(context)
    setTextViewFont(date)
    val curDate = Date(System.currentTimeMillis()) //获取当前时间
    // The date comes from the device clock in MM/dd form, so March 5 shows "03/05".
    var formatter = SimpleDateFormat("MM/dd")
    val str = formatter.format(curDate)
    date.text = str
    //style=2 仅日期，style=3 日期+农历组合
    if (2 == style) {
        // For style 2 the date TextView itself is returned, with its own id and the dimen14 text
        // size.
        v = date
        v.id = View.generateViewId()
        v.gravity = Gravity.CENTER_VERTICAL
        v.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            context.resources.getDimension(R.dimen.dimen14)
        )
    } else if (3 == style) {
        // For style 3 the date is smaller and sits above a lunar line in a vertical LinearLayout;
        // the generated id goes on the container.
        date.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            context.resources.getDimension(R.dimen.dimen13)
        )
        v = LinearLayout(context)
        v.orientation = LinearLayout.VERTICAL
        v.gravity = Gravity.CENTER_VERTICAL
        v.addView(date)
        v.setId(View.generateViewId())
        var tv2 = TextView(context)
        setTextViewFont(tv2)
        tv2.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            context.resources.getDimension(R.dimen.dimen10)
        )

        val juqi = DateUtils.getLunarMonth()
        val lunarDate = DateUtils.getLunarDay()
        // The lunar month and day strings are joined with no separator.
        var textStr = juqi + lunarDate
        tv2.text = textStr
        v.addView(tv2)
        try {
            tv2!!.setTextColor(Color.parseColor(font_color))
        } catch (e: Exception) {
            tv2!!.setTextColor(DefaultBgUtil.getappfacTitleColor(context))
        }
    }
    // Runs for every style, so the date text is colored even when no view is returned.
    try {
        date!!.setTextColor(Color.parseColor(font_color))
    } catch (e: Exception) {
        date!!.setTextColor(DefaultBgUtil.getappfacTitleColor(context))
    }
    return v
}

/**
 *   生成控件布局参数
 */
fun generateLp(alignParent: Boolean = true):RelativeLayout.LayoutParams{
    // Width wraps the content and height fills the parent. alignParent only adds vertical
    // centering inside the RelativeLayout.
    var lp = RelativeLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.MATCH_PARENT)
    if (alignParent)
    {
        lp.addRule(RelativeLayout.CENTER_VERTICAL)
    }
    return lp!!
}

/**
 *   生成固定高度的控件布局参数
 */
fun generateLp(context: Context, alignParent: Boolean = true):RelativeLayout.LayoutParams{
    // Same as the overload above, except the height is fixed to the top_action_bar_height
    // dimension, truncated to whole pixels.
    var lp = RelativeLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        context.resources.getDimension(R.dimen.top_action_bar_height).toInt())
    if (alignParent)
    {
        lp.addRule(RelativeLayout.CENTER_VERTICAL)
    }
    return lp!!
}

/**
 *   生成icon的imageView
 */
fun TopBarItem.generateImg(context: Context): View{
    // FIT_XY stretches the image to the view bounds, and adjustViewBounds lets those bounds follow
    // the drawable's aspect ratio.
    var img = ImageView(context)
    img.id = View.generateViewId()
    img.adjustViewBounds = true
    img.scaleType = ImageView.ScaleType.FIT_XY

    // The default drawable stays until a Glide success replaces it. No failure handler is given,
    // so a failed load keeps the default.
    img.setImageDrawable(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())

    GlideUtils.loadUrl(logo, context, object : GlideUtils.SimpleGlidelistener() {
        override fun success(drawable: Drawable?) {
            super.success(drawable)
            img.setImageDrawable(drawable)
        }
    })
    return img
}

/**
 * The layout is inflated without a parent, so the caller must supply layout params. search_content
 * 1 switches to the scrolling hot-article text; style 1 shows the voice-search button.
 */
fun TopBarItem.generateSearchBox(context: Context): View{
    var vTxtBox = LayoutInflater.from(context).inflate(R.layout.toolbar_serachtxtbox, null)
    val SearchVoice = vTxtBox.findViewById<View>(R.id.searchVoice)
    val oldSearch: TextView = vTxtBox.findViewById(R.id.text_old_search)
    val newSearch: VerticalTextview = vTxtBox.findViewById(R.id.toolbar_bottom_search_VerticalTextview)
    if(search_content == 1){
        oldSearch.visibility = View.GONE
        newSearch.visibility = View.VISIBLE
        // isFirst true makes setVerticalView apply text styling and timing once, then start its
        // periodic refresh.
        setVerticalView(newSearch, context, true)
    }else{
        oldSearch.visibility = View.VISIBLE
        newSearch.visibility = View.GONE
    }
    if (style == 1){
        // Safe calls allow for a layout that has no searchVoice view.
        SearchVoice?.visibility = View.VISIBLE
        SearchVoice?.setOnClickListener {
            val intent = Intent()
            // The voice search activity is started by class name within this context's package.
            intent.setClassName(
                context, "com.fenralia.app.asr.VoiceRecognSearch"
            )
            context.startActivity(intent)
        }
    }else{
        SearchVoice?.visibility = View.GONE
    }
    // The id is set after inflation so that RelativeLayout rules in the caller can refer to this
    // box.
    vTxtBox.id = View.generateViewId()
    return vTxtBox
}

/**
 *   生成底部搜索栏
 */
fun TopBarItem.generateBottomSearchBox(context: Context): View{
    // Builds the bottom search bar: a tinted search icon plus a VerticalTextview that scrolls
    // through pairs of hot words.
    var vTxtBox = LayoutInflater.from(context).inflate(R.layout.toolbar_bottom_serachtxtbox, null)
    val drawable = ViewUtils.tintDrawable(-0x434344, R.drawable.toolbar_search_icon, context)
    val image: ImageView = vTxtBox.findViewById(R.id.toolbar_bottom_search_image)
    image.setImageDrawable(drawable)

    val textview: VerticalTextview = vTxtBox.findViewById(R.id.toolbar_bottom_search_VerticalTextview)
    var invoker: DataInvokeCallBack<BaseMessageReciver> = object : DataInvokeCallBack<BaseMessageReciver>{
        // On failure the scroller still gets a list, with one empty entry.
        override fun fault(data: Any?) {
            var list: ArrayList<String> = ArrayList<String>()
            list.addAll(listOf(""))
            textview!!.setTextList(list)
        }

        override fun success(data: BaseMessageReciver?) {
            data?.toString()
            // Consecutive hot words are paired with "|". For names A, B, C the list becomes
            // ["A|B", "C"]; an odd last name is added alone when i reaches the last index.
            var hotWord = ""
            var list: ArrayList<String> = ArrayList<String>()
            try {
                if (data != null && data.state) {
                    val ja: JSONArray? = data.orginData?.optJSONObject("data")?.optJSONArray("hotWord")
                    list!!.clear()
                    if (ja != null) {
                        for (i in 0 until ja.length()) {
                            val jo = ja.optJSONObject(i)
                            if (i % 2 === 0) {
                                hotWord = jo.optString("hotName")
                                if (i == ja.length() - 1) {
                                    //返回数据是奇数，当i走到length-1时，只会偶数判断，如果是奇数，就走不进去了，不会添加到view中
                                    list!!.add(hotWord)
                                }
                            } else if (i % 2.toInt() === 1) {
                                hotWord += "|" + jo.optString("hotName")
                                list!!.add(hotWord)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
            }
            // An empty result becomes a single empty string, so setTextList always gets at least
            // one entry.
            if (list.isEmpty()) {
                list = ArrayList()
                list!!.add("")
            }
            textview!!.setTextList(list)
            textview!!.startAutoScroll()
        }

    }
    var invoker1:SearchDataInvoker = SearchDataInvoker(invoker)
    // Starts the hot-word request (kind 1) before the text styling below is applied.
    invoker1.getSearchHot(1);
    textview!!.setText(14f, 5, Color.parseColor("#FF999999"))
    textview!!.setTextStillTime(5000)
    textview!!.setAnimTime(500)
    // Any item click opens the search screen through Context.startActivity(String) defined below.
    textview!!.setOnItemClickListener {
        context.startActivity("com.fenralia.app.appfactory.activity.search.SearchActivity")
    }
    vTxtBox.id = View.generateViewId()
    return vTxtBox
}

/**
 * Fills a VerticalTextview with hot article names from getSearchHot(2), then re-posts itself every
 * 300000 ms with isFirst false. Each call therefore schedules the next refresh, and the chain
 * continues while the view's message queue runs the posted Runnable.
 */
fun setVerticalView(verticalTextview: VerticalTextview, context: Context, isFirst: Boolean): Unit {
    var invoker: DataInvokeCallBack<BaseMessageReciver> = object : DataInvokeCallBack<BaseMessageReciver> {
        // On failure a single plain placeholder keyword is shown; isSetHtml is left unchanged.
        override fun fault(data: Any?) {
            var list: ArrayList<String> = ArrayList<String>()
            list.addAll(listOf("搜索关键字"))
            verticalTextview!!.setTextList(list)
        }

        override fun success(data: BaseMessageReciver?) {
            data?.toString()
            var list: ArrayList<String> = ArrayList<String>()
            try {
                if (data != null && data.state) {
                    val ja: JSONArray? = data.orginData?.optJSONObject("data")?.optJSONArray("hotArticle")
                    list!!.clear()
                    if (ja != null) {
                        for (i in 0 until ja.length()) {
                            val jo = ja.optJSONObject(i)
                            val hotWord: String = jo.optString("hotName")
                            // Each name is wrapped in white font tags and rendered as HTML once
                            // isSetHtml is set below.
                            val htmlString = "<font color=\"#ffffffff\" font-size=\"14px\"></font><font color=\"#ffffffff\" font-size=\"14px\">$hotWord</font>"
                            // Only the first five articles are kept. With eight results, items 0
                            // to 4 are used and the rest are still looped over but dropped.
                            if (list.size < 5) {
                                list.add(htmlString)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
            }
            // Empty or unparseable data falls back to the placeholder keyword.
            if (list.isEmpty()) {
                list = ArrayList()
                list.add("搜索关键字")
            }
            verticalTextview.isSetHtml = true
            verticalTextview.setTextList(list)
            verticalTextview.startAutoScroll()
        }
    }
    var invoker1: SearchDataInvoker = SearchDataInvoker(invoker)
    invoker1.getSearchHot(2)
    // Styling and timing are set only on the first call; later refreshes just replace the list.
    if (isFirst) {
        verticalTextview.setText(14f, 11, Color.parseColor("#ffffffff"))
        verticalTextview.setTextStillTime(5000)
        verticalTextview.setAnimTime(500)
    }
    // The listener is set again on every refresh; each time it opens the search screen.
    verticalTextview.setOnItemClickListener {
        context.startActivity("com.fenralia.app.appfactory.activity.search.SearchActivity")
    }

    // 每5分钟重新拉取一次热词
    verticalTextview!!.postDelayed(Runnable {
        setVerticalView(
            verticalTextview,
            context,
            false
        )
    }, 300000.toLong())

}
/**
 * Holds the user icons created by generateUserIcon so login and logout can refresh them all;
 * an icon is removed while detached from its window and added back when it is attached again.
 */
var  circleImageViews:MutableList<XUserView> = mutableListOf<XUserView>()
/**
 * 生成用户的图标
 */
fun TopBarItem.generateUserIcon(context: Context):View{
    // Builds a circular member avatar and records it in circleImageViews.
    var xuserView = XUserView(context)
    xuserView.setCircle(true);
    xuserView.setTopBarItem(this)
    xuserView.id = View.generateViewId()
    xuserView.scaleType = ImageView.ScaleType.FIT_XY;
    // The icon is added at creation, before it is attached, so login refreshes reach it right
    // away.
    circleImageViews.add(xuserView)
    xuserView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            // The contains check avoids a second entry, because the first attach finds the icon
            // already listed.
            if (!circleImageViews.contains(xuserView)) {
                circleImageViews.add(xuserView)
            }
        }

        override fun onViewDetachedFromWindow(v: View) {
            // Detaching removes the icon, so refreshes skip views that are off-screen until they
            // attach again.
            circleImageViews.remove(xuserView)
        }
    })
    return xuserView
}

/**
 * Finds the host activity from the view's context and stops if it is finishing or destroyed. A
 * loaded avatar is shown as an oval bitmap. If the drawable is not a BitmapDrawable, a null bitmap
 * is passed to getOvalBitmap.
 */
fun XUserView.loadUserIcon(userInfo: UserInfo){
    val mContext: FragmentActivity = ViewUtils.searchTintContextHostActivity(getContext())
    if (mContext.isFinishing || mContext.isDestroyed) {
        return
    }
    GlideUtils.loadUrl(userInfo.avatar, getContext(), true,
        object : GlideUtils.SimpleGlidelistener() {
            override fun success(drawable: Drawable?) {
                super.success(drawable)
                this@loadUserIcon.setImageBitmap(GlideUtils.getOvalBitmap((drawable as? BitmapDrawable)?.bitmap))
            }

            override fun failed() {
                super.failed()
                // On failure the placeholder drawable is shaped into an oval the same way.
                this@loadUserIcon.setImageBitmap(GlideUtils.getOvalBitmap((this@loadUserIcon.getPlaceDrawable() as? BitmapDrawable)?.bitmap))
            }
        })
}

public fun UserInfo.refreshLoginUI() {
    // Loads this user's avatar into every icon currently tracked.
    circleImageViews.forEach {  it.loadUserIcon(this) }
}

public fun noLoginUI() {
    // Resets each tracked icon to circular mode with the default user icon.
    circleImageViews.forEach {  it.setCircle(true)
        it.showDefaultUserIcon() }
}


/**
 * Returns null for a null or unknown type and for enum types not handled below; the date branch can also return a pair whose
 * view is null.
 */
public  fun TopBarItem.generateView(context: Context, isMiddle:Boolean = false): Pair<View?, TopBarItem>? {
    //提取要展示的控件
    return when (runCatching { TopBarControlType.valueOf(type?:"") }.getOrNull())
    {
        //根据不同的控件类型，生成不同的View
        TopBarControlType.text -> {
            // A null type is mapped to the empty string; valueOf then fails inside runCatching,
            // which yields null and falls to the else branch.
            Pair<View, TopBarItem>(generateTextView(context), this)
        }
        TopBarControlType.date ->{
            Pair<View?, TopBarItem>(generateDateView(context), this)
        }
        TopBarControlType.voiceHelper,
        TopBarControlType.logo ,
        TopBarControlType.qrCode ,
        TopBarControlType.searchBtn ->{
            Pair<View, TopBarItem>(generateImg(context), this)
        }
        TopBarControlType.searchBox -> {
            Pair<View, TopBarItem>(generateSearchBox(context), this)
        }
        // In the middle slot a navigate item becomes the hidden tab layout; elsewhere it is a
        // plain image icon.
        TopBarControlType.navigate ->
        {
            // navigate控件在中间时生成小导航，否则生成图标
            if (isMiddle)
            {
                Pair<View?, TopBarItem>(generateMiddleTabLayout(context), this)
            }
            else{
                Pair<View, TopBarItem>(generateImg(context), this)
            }

        }
        TopBarControlType.member -> {
            Pair<View, TopBarItem>(generateUserIcon(context), this)
        }
        TopBarControlType.weather -> {

            Pair<View, TopBarItem>(generateWeatherView(context), this)
        }
        TopBarControlType.integral ->{
            Pair<View, TopBarItem>(generateIntegralView(context), this)
        }
        else -> null
    }

}

/**
 * 生成小导航
 */
fun TopBarItem.generateMiddleTabLayout(context: Context): View?{
    // The inflated tab layout holds an expand button that shows the item's logo once Glide loads
    // it.
    var vTabs = LayoutInflater.from(context).inflate(R.layout._navtoolbarsecondtableyaout, null)

    var expandContainerTaps: RelativeLayout? = vTabs?.findViewById<RelativeLayout>(R.id.expand_container_taps)
    var expandBtn = vTabs?.findViewById<View>(R.id.expand_Btn) as ImageView?
    if (expandBtn != null) {
        expandBtn.adjustViewBounds = true
    }

    GlideUtils.loadUrl(logo, context, object : GlideUtils.SimpleGlidelistener() {
        override fun success(drawable: Drawable?) {
            super.success(drawable)
            expandBtn?.setImageDrawable(drawable)
        }
    })
    // The layout starts GONE, so a caller must make it visible.
    vTabs?.visibility = View.GONE
    return vTabs
}


fun TopBarItem.isImageIcon(): Boolean{

    // Throws for a null or unknown type. Only logo, qrCode and searchBtn count
    // as image icons, although voiceHelper and navigate also get an ImageView in generateView.
    return when (TopBarControlType.valueOf(type?:"")) {
        TopBarControlType.logo,
        TopBarControlType.qrCode ,
        TopBarControlType.searchBtn -> {

            true
        }
        else -> false
    }
}

/**
 * Like isImageIcon, uses valueOf without runCatching, so a null or unknown type throws. The same
 * holds for isSearchBox.
 */
fun TopBarItem.isWeather(): Boolean{

    return when (TopBarControlType.valueOf(type?:"")) {
        TopBarControlType.weather -> {

            true
        }
        else -> false
    }
}

fun TopBarItem.isSearchBox(): Boolean{

    return when (TopBarControlType.valueOf(type?:"")) {
        TopBarControlType.searchBox -> {

            true
        }
        else -> false
    }
}

/**
 * Starts an activity by class name in this context's package, with no extras.
 */
fun Context.startActivity(activity: String) {
    val intent = Intent()
    intent.setClassName(this, activity)
    startActivity(intent)
}
fun Context.startActivity(clasz: Class<out Activity>) {
    val intent = Intent()
    intent.setClass(this, clasz)
    startActivity(intent)
}
/**
 * Same as the class-name overload, plus the boolean extra "isPolitics".
 */
fun Context.startActivity(activity: String, isPolitics: Boolean) {
    val intent = Intent()
    intent.setClassName(this, activity)
    intent.putExtra("isPolitics", isPolitics)
    startActivity(intent)
}


/**
 * Returns the display density. On an ad machine it is tripled, so a density of 2.0 gives 6.0.
 */
fun Context.getDensity(): Float {
    if (!Utility.isAdMachine(this)) {
        return resources.displayMetrics.density
    }
    return getResources().getDisplayMetrics().density * 3
}

/**
 * WeatherView reads its settings from this item through initWeather.
 */
fun TopBarItem.generateWeatherView(context: Context): View
{
    var v = WeatherView(context!!)
    v.initWeather(this)
    v.id = View.generateViewId()
    return v
}

/**
 * Builds a points label. When logged out it shows the dash placeholder without a network call;
 * when logged in, getPoint fills it in asynchronously.
 */
fun TopBarItem.generateIntegralView(context: Context):View{
    var v = TextView(context)
    setTextViewFont(v)
    v.id = View.generateViewId()
    v.gravity = Gravity.CENTER
    v.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.home_title_bar_textsize))
    try {
        v!!.setTextColor(Color.parseColor(font_color))
    } catch (e: Exception) {
        v!!.setTextColor(DefaultBgUtil.getappfacTitleColor(context))
    }
    //判断用户是否登录，未登录，显示积分占位符
    if (!UserInfo.isLogin(context)) {
        //未登录
        v.text = "积分:—"
    }
    else
    {
        //登录了，调接口获取用户等积分
        var userInfo = UserInfo.getUserInfo(context)
        getPoint(userInfo, v)
    }
    // The click action depends on click: normal_integral and study_integral open different screens
    // by intent action, or start login when logged out. Other values do nothing.
    v!!.setOnClickListener {
        var click = this.click

        if ("normal_integral" == click) {
            if (UserInfo.isLogin(context)) {
                val intent = Intent()
                intent.setAction("com.fenralia.app.appfactory.activity.integral.MyIntegralActivty")
                context.startActivity(intent)
            } else {
                LoginUtils.invokeLogin(context)
            }
        } else if ("study_integral" == click) {
            if (UserInfo.isLogin(context)) {
                val intent = Intent()
                intent.setAction("com.nortanix.StudyScoreActivity")
                context.startActivity(intent)
            } else {
                LoginUtils.invokeLogin(context)
            }
        }
    }
    return v
}

/**
 * Fetches the user's points. ptype maps click as normal_integral to 1 and study_integral to 2; any
 * other value uses 3.
 */
fun TopBarItem.getPoint(userInfo: UserInfo, textView: TextView): Unit {
    var ptype = 3;
    var click = this.click
    if ("normal_integral" == click) {
        ptype = 1
    } else if ("study_integral" == click) {
        ptype = 2
    }
    DataInvokeUtil.member_integral(userInfo.getToken(),userInfo.getUserid(),ptype,object : LoadNetworkBack<BaseMessageReciver>{
        override fun Suceess(result: BaseMessageReciver) {
            if (result.state)
            {
                // optInt returns 0 when integral is missing, so the label then reads points 0.
                var jsonData =  result.orginData.optJSONObject("data")
                var integral = jsonData.optInt("integral")
                textView.setText("积分:" + integral )
            }
            else{
                // A response that is not a success, like a network failure, shows the dash
                // placeholder.
                textView.setText("积分:—")
            }

        }

        override fun Failure(obj: Any) {
            textView.setText("积分:—")
        }

        // Other data is ignored, so the label keeps its current text.
        override fun otherData(result: String) {

        }

    },BaseMessageReciver())
}
