/*
 * Custom FrameLayout that inflates a score header layout and fills it from a user-info request.
 * The two shorter constructors delegate to the three-argument one, which inflates the layout,
 * caches its child views and adds the inflated tree as a child. A caller invokes initData after
 * construction. It reads the stored user id and token and runs the request through the shared
 * scheduler transformer. On success it routes fields of data.meta into the private setters, then
 * notifies the optional InitComplete listener. setMainColor works independently at any time after
 * construction.
 */
package com.nortanix.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.ColorInt

import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.fenralia.app.assembly.util.GlideUtils
import com.ixnevex.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil

class ScoreView : FrameLayout {
    private lateinit var mainColorView: View
    private lateinit var levelImage: ImageView
    private lateinit var totalScore: TextView
    private lateinit var scoreProgress: ProgressBar
    private lateinit var levelText: TextView
    private lateinit var scoreText: TextView

    var call: InitComplete? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflating with a null root discards the layout root's own layout params, so addView
        // below attaches it with default FrameLayout params.
        val view = LayoutInflater.from(context).inflate(R.layout.view_score_header, null)

        mainColorView = view.findViewById<View>(R.id.mainColorView)
        levelImage = view.findViewById(R.id.levelImage)
        totalScore = view.findViewById(R.id.totalScore)
        scoreProgress = view.findViewById(R.id.scoreProgress)
        levelText = view.findViewById(R.id.levelText)
        scoreText = view.findViewById(R.id.scoreText)

        addView(view)
    }

    fun setMainColor(@ColorInt color: Int) {
        mainColorView.setBackgroundColor(color)
    }

    /**
     * A null URL leaves the current image in place. Otherwise the image loads into levelImage with
     * the app's default image-load drawable.
     */
    private fun setLevelImage(url: String?) {
        if (url != null) {
            GlideUtils.loadUrl(url, levelImage, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
        }
    }

    private fun setLevel(level: String?) {
        levelText.text = level
    }

    private fun setTotalScore(score: Int) {
        totalScore.text = score.toString()
    }

    /**
     * The bar's max is the upgrade threshold and its progress is the current score. The label
     * reads "current/upgrade", with only the current part coloured. Example: 40 and 100 give
     * "40/100", and the span covers characters 0 to 2.
     */
    private fun setGrowUpScore(currentScore: Int, upgradeScore: Int) {
        scoreProgress.max = upgradeScore
        scoreProgress.progress = currentScore

        val string = SpannableString("$currentScore/$upgradeScore")
        string.setSpan(ForegroundColorSpan(Color.parseColor("#FF333333")), 0, currentScore.toString().length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        scoreText.text = string
    }

    /**
     * The suppression covers the Disposable returned by subscribe, which is discarded.
     */
    @SuppressLint("CheckResult")
    fun initData() {
        val userInfo = UserInfo.getUserInfo(context)
        DataInvokeUtil.getLanmeLorApi()
                .getUserInfo(userInfo.userid, userInfo.token)
                .compose(RxUtils.schedulersTransformer())
                .subscribe({ obj ->
                    Log.d("ScoreView", obj.toString())
                    // A missing or false state skips every view update.
                    if (obj.optBoolean("state", false)) {
                        val data = obj.optJSONObject("data")
                        val meta = data?.optJSONObject("meta")
                        meta?.let {
                            setLevelImage(it.optString("groupLogo"))
                            setLevel(it.optString("groupName"))
                            setTotalScore(it.optInt("studyintegral", 0))
                            // The end value defaults to 1 when absent, which keeps the progress
                            // bar's max above zero.
                            setGrowUpScore(it.optInt("studyintegral", 0), it.optInt("groupIntegralEnd", 1))
                        }
                    }
                    // The callback fires after every successful response, even when state is false
                    // or meta is absent.
                    call?.onInitComplete()
                }, { Log.e("ScoreView", it.toString()) })
    }

    /**
     * initData calls this listener from its success path. The error path only logs and never calls
     * it.
     */
    interface InitComplete {
        fun onInitComplete()
    }

}
