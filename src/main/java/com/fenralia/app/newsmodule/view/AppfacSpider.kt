/*
 * Shows an article's author strip (avatar, nickname, follow button), its hit count and its publish
 * date inside a FrameLayout inflated from one layout. The caller sets articleItem and then calls
 * appfac. appfac loads the avatar, wires the click listeners and, for logged-in users, asks
 * SelfMediaAttentionController for the follow status. The controller answers through onSuccess or
 * onFail, which restyle the follow button and store the status in its tag. onClick reads that tag
 * to choose between attention and unAttention. updateReads can later replace the hit count with a
 * read count, and the reads field links the two methods.
 */
package com.fenralia.app.newsmodule.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.ModuleReferenceConfig
import com.fenralia.app.user.model.UserInfo
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent
import com.utils.read.ReadPlayView
import com.lanmelor.details.MediaAuthorDetailActivity
import com.lanmelor.utils.SelfMediaAttentionController

class AppfacSpider : FrameLayout, View.OnClickListener, SelfMediaAttentionController.AttentionStatusListener {
    var spHitCountIco: View
    var spHitCount: TextView
    var spiderAuthorLayout: View
    var spiderImage: ImageView
    var spiderAuthor: TextView
    var spiderPushTime: TextView
    var spiderFollow: TextView
    var selfMediaAttentionController: SelfMediaAttentionController
    var articleItem: ArticleItem? = null

    var readLayout: View
    var readNews: View? = null
    var readPlayView: ReadPlayView? = null
    /**
     * Set to -1 in the constructor, meaning updateReads has not run yet. appfac takes its hitCount
     * branch only while this is below 1.
     */
    var reads: Long = 0


    constructor(
        context: Context,
    ) : this(context, null)

    constructor(
        context: Context, attrs: AttributeSet?
    ) : this(context, attrs, 0)

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // The view registers itself as the status listener, so results of the follow calls come
        // back through onSuccess and onFail.
        selfMediaAttentionController = SelfMediaAttentionController(context, this)
        View.inflate(context, R.layout.news_lanmelor_article_layout, this)
        spHitCountIco = findViewById<View>(R.id.spHitCountIco)
        spHitCount = findViewById<TextView>(R.id.spHitCount)
        spiderAuthorLayout = findViewById<View>(R.id.spiderAuthorLayout)
        spiderImage = findViewById<ImageView>(R.id.spiderImage)
        spiderAuthor = findViewById<TextView>(R.id.spiderAuthor)
        spiderPushTime = findViewById<TextView>(R.id.spiderPushTime)
        spiderFollow = findViewById<TextView>(R.id.spiderFollow)

        readLayout = findViewById<View>(R.id.readLayout)
        readNews = findViewById<View?>(R.id.readNews)
        readPlayView = findViewById<ReadPlayView?>(R.id.mReadPlayView)

        reads = -1
    }

    /**
     * Kept so that a later updateReads honours the same choice that appfac was given.
     */
    var forceGoneSpdHitC = false
    /**
     * Expects articleItem to be assigned before the call. It can be called again to refresh the
     * strip for a new item.
     */
    fun appfac(
        forceGoneSpdHitC: Boolean = false
    ) {
        this.forceGoneSpdHitC = forceGoneSpdHitC
        if (articleItem?.spider != null) {
            spiderAuthorLayout.visibility = VISIBLE
            val mSpider = articleItem?.spider
            val defaultImage =
                ContextCompat.getDrawable(context, R.drawable.new_user_logo_login)
            GlideUtils.loadUrl(
                mSpider?.userImage,
                spiderImage,
                null,
                defaultImage
            )
            spiderAuthor.text = mSpider?.userNickName
            spiderFollow.setOnClickListener(this)
            spiderAuthor.setOnClickListener(this)
            spiderImage.setOnClickListener(this)
            // Does nothing for logged-out users, so the follow button's tag stays unset and the
            // button keeps its layout look.
            checkIsAttention()
        } else {
            spiderAuthorLayout.visibility = GONE
        }
        val appConfig = AppFactoryGlobalConfig.getAppServerConfigInfo(context)
        // With the config flag at 1, reads at -1 and hitCount 25, the views show "25". With
        // hitCount 0, both views are hidden.
        if (!forceGoneSpdHitC && appConfig.content_show_hit_count == 1 && reads < 1) {
            if (articleItem?.hitCount!! > 0) {
                spHitCount.visibility = VISIBLE
                spHitCountIco.visibility = VISIBLE
                spHitCount.text = articleItem?.hitCount!!.toString()
            } else {
                spHitCount.visibility = GONE
                spHitCountIco.visibility = GONE
            }
        } else {
            spHitCount.visibility = GONE
            spHitCountIco.visibility = GONE
        }
        // The date shows only when the config flag is 1 and the formatted string is non-empty.
        // Otherwise the view is hidden.
        if (appConfig.content_show_publish_date == 1 && !TextUtils.isEmpty(articleItem?.publishdate_format)) {
            spiderPushTime.text = articleItem?.publishdate_format
            spiderPushTime.visibility = VISIBLE
        } else {
            spiderPushTime.visibility = GONE
        }
    }

    fun goneSpiderPushTime() {
        spiderPushTime.visibility = GONE
    }

    fun checkIsAttention() {
        if (!UserInfo.isLogin(context)) return
        if (articleItem?.spider != null) {
            selfMediaAttentionController.getAttentionStatus(articleItem?.spider?.userId)
        }
    }

    override fun onClick(v: View?) {
        AutoTrackerAgent.onViewClick(v)
        // The nickname and the avatar both open the author page, but only when userId is
        // non-empty.
        if (v == spiderAuthor || v == spiderImage) {
            if (!TextUtils.isEmpty(articleItem?.spider?.userId))
                MediaAuthorDetailActivity.start(context, articleItem?.spider?.userId)
        } else if (v == spiderFollow) {
            if (!UserInfo.isLogin(context)) {
                ToastUtil.show(context, R.string.please_login)
                val intent = Intent()
                intent.setClassName(context, ModuleReferenceConfig.LoginActivity)
                // Starts login from the host activity found from the context. SPIDER_LOGIN lets
                // that activity recognise the result.
                ViewUtils.searchTintContextHostActivity(context).startActivityForResult(intent, SPIDER_LOGIN)
                return
            }
            // Blocks repeated taps while a request is pending. onSuccess or onFail turns clicks
            // back on.
            spiderFollow.isClickable = false
            // The tag holds the Boolean from the last onSuccess. A missing or non-Boolean tag
            // counts as not followed, so the first tap calls attention.
            if (spiderFollow.tag as? Boolean ?: false) {
                selfMediaAttentionController.unAttention(articleItem?.spider?.userId)
            } else {
                selfMediaAttentionController.attention(articleItem?.spider?.userId)
            }
        }
    }

    // 关注接口终点
    override fun onSuccess(status: Boolean) {
        // A true status draws the followed style (selected, grey text, second icon). A false
        // status draws the unfollowed style.
        spiderFollow.isClickable = true
        if (!status) { //关注
            spiderFollow.isSelected = false
            spiderFollow.setTextColor(Color.parseColor("#FFE04541"))
            spiderFollow.setText("关注")
            val drawable =
                ContextCompat.getDrawable(context, R.drawable.ico_attention2_0)!!
            // setCompoundDrawables draws nothing unless bounds are set, so they are set to the
            // drawable's intrinsic size.
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            spiderFollow.setCompoundDrawables(drawable, null, null, null)
        } else {
            spiderFollow.isSelected = true
            spiderFollow.setTextColor(Color.parseColor("#FFA2A2A2"))
            spiderFollow.setText("已关注")
            val drawable =
                ContextCompat.getDrawable(context, R.drawable.ico_attention2_1)!!
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            spiderFollow.setCompoundDrawables(drawable, null, null, null)
        }
        // onClick reads this to decide whether the next tap follows or unfollows.
        spiderFollow.tag = status
    }

    override fun onFail(description: String) {
        // Only restores clickability. The button's look and tag keep their previous state.
        spiderFollow.isClickable = true
    }

    companion object {
        /**
         * Request code for the login activity started from onClick.
         */
        const val SPIDER_LOGIN = 1090
    }


    /**
     * Stores reads before checking anything, so later appfac calls see it. The count shows only
     * when it is not forced off, the config flag is 1 and showreadingcountflag is 1. For example,
     * 120 shows "120" and 0 hides the views. Every other path falls through to hiding them.
     */
    fun updateReads(reads: Long) {
        this.reads = reads
        if (!forceGoneSpdHitC) {
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).content_show_hit_count == 1) {
                if (articleItem?.showreadingcountflag == 1) {
                    if (reads > 0) {
                        spHitCount.visibility = VISIBLE
                        spHitCountIco.visibility = VISIBLE
                        spHitCount.text = reads.toString()
                    } else {
                        spHitCount.visibility = GONE
                        spHitCountIco.visibility = GONE
                    }
                    return
                }
            }
        }
        spHitCount.visibility = GONE
        spHitCountIco.visibility = GONE
    }
}
