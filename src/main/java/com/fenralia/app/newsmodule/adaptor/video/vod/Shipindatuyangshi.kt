/*
 * Binds one video article row in a RecyclerView: update() fills the logo, title, counts and author
 * block and stores the article as tags on the tappable views. Click handlers pass title taps to an
 * enclosing AbsListView, open the share popup, the comment screen and the author detail screen,
 * and follow or unfollow the author through LanmeLorDetailController. Follow results are posted on
 * a LiveEventBus key made of "SPIDER_USER_ATTENTION" plus the author id, and each holder that
 * update() bound to that author observes the key through onChanged. Like results come back through
 * ILikesNumUpdate from the NewsLikePresenter that showLikeBtn creates when likes are enabled.
 * Until update() runs, item is null, so the follow and author handlers have no author to act on.
 */
package com.fenralia.app.newsmodule.adaptor.video.vod

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Parcelable
import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.ShareGridPopUtils
import com.fenralia.app.newsmodule.utils.SpiderAttention
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.user.model.UserInfo
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent
import com.lanmelor.controler.LanmeLorDetailController
import com.lanmelor.details.MediaAuthorDetailActivity
import com.lanmelor.interfaces.ILanmeLorAttention

class Shipindatuyangshi(itemView: View, listener: PlayClickListener?) :
    RecyclerView.ViewHolder(
        itemView
    ), ILikesNumUpdate, Observer<SpiderAttention> {
    /**
     * Receives play requests from logo taps and from Gl single taps; when null those taps start
     * nothing.
     */
    var listener: PlayClickListener?
    private val ctn: ViewGroup
    private val logo: ImageView
    private val tle: TextView
    private val vd: TextView
    private val cb: TextView
    private val lb: TextView
    private val sb: ImageView
    var authorIcon: ImageView
    var authorName: TextView
    var attentionAction: TextView
    /**
     * The article last passed to update(); null before the first bind, which is why the follow and
     * author handlers check it.
     */
    var item: ArticleItem? = null
    var gestureDetector: Gd
    /**
     * Tap listener given to gestureDetector; it is built without a view, so its v starts null.
     */
    var gl: Gl = Gl()
    /**
     * Replaced with a new presenter whenever showLikeBtn decides to show the like button;
     * otherwise it keeps whatever it held before.
     */
    internal var newsLikePresenter: NewsLikePresenter? = null

    init {
        ctn = itemView.findViewById<View>(R.id.ctn) as ViewGroup
        logo = itemView.findViewById<View>(R.id.logo) as ImageView
        tle = itemView.findViewById<View>(R.id.tle) as TextView
        vd = itemView.findViewById<View>(R.id.vd) as TextView
        cb = itemView.findViewById<View>(R.id.cb) as TextView
        lb = itemView.findViewById<View>(R.id.lb) as TextView
        sb = itemView.findViewById<View>(R.id.sb) as ImageView
        authorIcon = itemView.findViewById(R.id.authorIcon)
        authorName = itemView.findViewById(R.id.authorName)
        attentionAction = itemView.findViewById(R.id.attentionAction)
        gestureDetector = Gd(itemView.context, gl)
        this.listener = listener
        // Every click listener here reports the click to AutoTrackerAgent first and then hands off
        // to a private handler.
        tle.setOnClickListener(View.OnClickListener {
            AutoTrackerAgent.onViewClick(tle)

            onTitleClick(
                itemView,
                it
            )
        })
        sb.setOnClickListener(View.OnClickListener {
            AutoTrackerAgent.onViewClick(sb)

            onShareClick(
                it
            )
        })
        if (attentionAction != null) {
            attentionAction.setOnClickListener(View.OnClickListener {
                AutoTrackerAgent.onViewClick(attentionAction)

                onAttentionClick(
                    itemView
                )
            })
        }
        authorIcon.setOnClickListener(View.OnClickListener {
            AutoTrackerAgent.onViewClick(authorIcon)

            onAuthorIconClick(
                itemView
            )
        })
        authorName.setOnClickListener(View.OnClickListener {
            AutoTrackerAgent.onViewClick(authorName)

            onAuthorNameClick(
                itemView
            )
        })
        cb.setOnClickListener(View.OnClickListener {
            AutoTrackerAgent.onViewClick(cb)

            onCommentClick(
                itemView,
                it
            )
        })
    }

    /**
     * Called for each follow state posted on a key this holder observes. The bound author is
     * changed only when its id matches the posted id, because the holder may now show a different
     * author. The button text is reset from the selected state in every case, so a non-matching
     * post still rewrites the label.
     */
    override fun onChanged(attention: SpiderAttention) {
        if (item != null) {
            if (item!!.spider_user != null && item!!.spider_user.userId == attention
                    .id
            ) {
                item!!.spider_user!!.isAttention = attention.attention
                attentionAction.setSelected(attention.attention == 1)
            }
        }
        if (attentionAction.isSelected()) {
            attentionAction.setText("已关注")
        } else {
            attentionAction.setText("关注")
        }
    }

    /**
     * Sends a follow request with the user's token. In the callback the success flag is not read:
     * the row's author is marked followed (1), and SpiderAttention(id, 1) is posted so every row
     * observing this author updates too. Both error callbacks do nothing, so the row keeps its old
     * state.
     */
    private fun attention(token: String, id: String) {
        val controller = LanmeLorDetailController()
        controller.attention(token, id, object : ILanmeLorAttention {
            override fun updateAttention(success: Boolean) {
                // Only a row that still shows this author takes the new state.
                if (item?.spider_user?.userId == id) {
                    item!!.spider_user.isAttention = 1
                    authorIcon.setSelected(true)
                }
                // The posted value is the followed state 1 itself, so it does not depend on the
                // item or its author still being bound when the callback arrives.
                LiveEventBus.get<Any>("SPIDER_USER_ATTENTION$id").post(
                    SpiderAttention(
                        id,
                        1
                    )
                )
            }

            override fun updateAttentionError() {}
            override fun updateAttentionError(err: String) {}
        })
    }

    /**
     * Mirror of attention() for unfollowing: the matching author gets isAttention 0, the author
     * icon is deselected, and SpiderAttention(id, 0) is posted on the same per-author key.
     */
    private fun unAttention(token: String, id: String) {
        val controller = LanmeLorDetailController()
        controller.unAttention(token, id, object : ILanmeLorAttention {
            override fun updateAttention(success: Boolean) {
                // Only a row that still shows this author takes the new state.
                if (item?.spider_user?.userId == id) {
                    item!!.spider_user.isAttention = 0
                    authorIcon.setSelected(false)
                }
                LiveEventBus.get<Any>("SPIDER_USER_ATTENTION$id").post(
                    SpiderAttention(
                        id,
                        0
                    )
                )
            }

            override fun updateAttentionError() {}
            override fun updateAttentionError(err: String) {}
        })
    }

    override fun updateLikesNum(likeNum: Int) {}
    /**
     * Takes the article from lb's tag and the current count from lb's text. If lb is not selected,
     * a successful state counts as a new like: "12" becomes 13, the article is marked supported
     * and the like status is refreshed. If lb is selected, success undoes the like: 12 becomes 11
     * and lb is deselected. A failed state shows the fault toast and returns before anything is
     * stored. Any exception, such as non-numeric text or a missing tag, is printed and the row
     * stays as it was.
     */
    override fun updateLikesSuccess(dataInvoke: AddLikeDataInvoke.AddLikeDataReciver) {
        try {
            val article = lb.getTag() as ArticleItem
            var num = lb.getText().toString().toLong()
            if (!lb.isSelected()) {
                if (dataInvoke.state) {
                    num++
                    lb.setText(num.toString() + "")
                    ToastUtil.show(lb.getContext(), R.string.dianzan_true)
                    article.setIsSupport(1)
                    LikeRefreshUtils.getLikeStatus(
                        itemView.context,
                        article,
                        newsLikePresenter!!,
                        lb
                    )
                } else {
                    updateLikesFault(null)
                    return
                }
            } else {
                if (dataInvoke.state) {
                    num--
                    lb.setText(num.toString() + "")
                    ToastUtil.show(itemView.context, R.string.dianzan_fase)
                    lb.setSelected(false)
                    article.setIsSupport(0)
                } else {
                    updateLikesFault(null)
                    return
                }
            }
            // Stores the new count and support flag on the article so a later bind shows the same
            // numbers.
            article.supportCount = num
            if (newsLikePresenter != null) newsLikePresenter!!.isSupport = article
                .getIsSupport()
            showLikeBtn(article)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The fault argument is not read; every failure shows the same fixed toast.
     */
    override fun updateLikesFault(fault: Any?) {
        ToastUtil.show(itemView.context, "点赞失败")
    }

    /**
     * Walks up from the row's parent until it reaches a view whose own parent is an AbsListView,
     * then performs an item click on that list at that ancestor's position. If no AbsListView
     * encloses the row, obj ends null and the tap does nothing.
     */
    private fun onTitleClick(itemView: View, view: View) {
        var obj = itemView.parent
        while (obj != null) {
            if (obj.parent is AbsListView) {
                break
            }
            obj = obj.parent
        }
        if (obj != null) {
            val lv = obj.parent as AbsListView
            val v = obj as View
            val position = lv.getPositionForView(v)
            lv.performItemClick(v, position, lv.getItemIdAtPosition(position))
        }
    }

    /**
     * Reads the article from the share button's tag, which update() sets, and anchors the popup on
     * the host activity's decor view. A missing tag or host activity throws, and the exception is
     * only printed.
     */
    private fun onShareClick(view: View) {
        try {
            val item = view.tag as ArticleItem
            val activity = ViewUtils.searchTintContextHostActivity(view.context)
            ShareGridPopUtils.show(
                view.context, item, null, false, false,
                activity.window.decorView
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * For a logged-in user this toggles: an author with isAttention == 1 is unfollowed, and any
     * other value leads to a follow. Nothing is sent if there is no item, no author or no author
     * id. Logged-out users are sent to login with request code 119.
     */
    private fun onAttentionClick(itemView: View) {
        if (UserInfo.getUserInfo(itemView.context).isLogin) {
            val isAttention =
                item != null && item!!.spider_user != null && item!!.spider_user
                    .isAttention == 1
            if (isAttention) {
                if (item != null && item!!.spider_user != null) {
                    val userId1 = item!!.spider_user.userId
                    if (userId1 != null) {
                        val token = UserInfo.getUserInfo(itemView.context).cmsAccessToken
                        unAttention(token, userId1)
                    }
                }
            } else {
                if (item != null && item!!.spider_user != null) {
                    val userId1 = item!!.spider_user.userId
                    if (userId1 != null) {
                        val token = UserInfo.getUserInfo(itemView.context).cmsAccessToken
                        attention(token, userId1)
                    }
                }
            }
        } else {
            LoginUtils.invokeLogin(itemView.context, Intent(), 119)
        }
    }

    /**
     * Opens the author detail screen with the "author_id" extra, which is null when there is no
     * item or author. onAuthorNameClick does exactly the same.
     */
    private fun onAuthorIconClick(itemView: View) {
        val intent = Intent(itemView.context, MediaAuthorDetailActivity::class.java)
        val userId = if (item == null) null else item!!.spider_user?.userId
        intent.putExtra("author_id", userId)
        itemView.context.startActivity(intent)
    }

    private fun onAuthorNameClick(itemView: View) {
        val intent = Intent(itemView.context, MediaAuthorDetailActivity::class.java)
        val userId = if (item == null) null else item!!.spider_user?.userId
        intent.putExtra("author_id", userId)
        itemView.context.startActivity(intent)
    }

    /**
     * Takes the article from the comment button's tag, which is the same object as item. Clearing
     * its content therefore also clears it on the bound row, not on a copy.
     */
    private fun onCommentClick(itemView: View, view: View) {
        try {
            val article = view.tag as ArticleItem
            val intent = Intent()
            article.setContent(null) //不传正文 省略资源的序列化
            intent.putExtra("data", article as Parcelable)
            intent.setClass(itemView.context, XCommentActivity::class.java)
            itemView.context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Rebinds every view for a new article. showLikeBtn runs before the like setup because it is
     * what may create newsLikePresenter. The author observer is registered after the follow state
     * is set, so a later post can override it.
     */
    fun update(item: ArticleItem) {
        this.item = item
        GlideUtils.loadUrl(
            item.logo,
            logo,
            null,
            AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
        )
        logo.setOnClickListener(View.OnClickListener {
            AutoTrackerAgent.onViewClick(logo)
            onLogoClick(it)
        })
        logo.setTag(R.id.recyclerItemData, item)
        sb.setTag(item)
        lb.setTag(item)
        cb.setTag(item)
        tle.setText(item.title)
        vd.setText(item.prop4)
        cb.setText(item.getCommentCount_format())
        lb.setText(item.interactionCount.toString() + "")

        //点赞按钮
        val showLike = showLikeBtn(item)
        //点赞按钮赋值
        if (newsLikePresenter != null) {
            lb.setTag(item)
            NewsLikePresenter.initLikes(
                newsLikePresenter!!.addLikeDataInvoke,
                lb,
                lb,
                item,
                itemView.context,
                false,
                1
            )
            LikeRefreshUtils.getLikeStatus(itemView.context, item, newsLikePresenter!!, lb)
        }
        if (showLike) {
            lb.setVisibility(View.VISIBLE)
        }
        // Chooses what the comment button shows. When allowShowInteractionCount is true, it shows
        // the interaction count and is always visible. Otherwise it shows the comment count and is
        // visible only if comments are allowed and getIsComment() is "1". Example: a null switch
        // gives isshow true and isShowTotal false, so getIsComment() "0" hides the button.
        val swithch = item.mShowSwitch
        var isshow = swithch?.allowShowComment ?: true

        var isShowTotal = false
        if (swithch != null) isShowTotal = swithch.allowShowInteractionCount

        isshow = isshow && item.getIsComment() == "1"
        if (!isShowTotal) {
            cb.setText(item.commentCount.toString() + "")
            cb.setVisibility(
                if (isshow && !TextUtils.isEmpty(cb.getText())) View.VISIBLE else View
                    .GONE
            )
        } else {
            cb.setText(item.interactionCount.toString() + "")
            cb.setVisibility(View.VISIBLE)
        }
        val spider = item.spider_user
        if (spider != null) {
            attentionAction.setSelected(spider.isAttention == 1)
            authorIcon.setVisibility(View.VISIBLE)
            authorName.setVisibility(View.VISIBLE)
            attentionAction.setVisibility(View.VISIBLE)

            // Removing before observing keeps a holder rebound to the same author from being
            // registered twice. Removal uses the new author's key, so a registration under a
            // previous author's key remains, and onChanged's id check covers that case. The
            // observer lives as long as the host activity's lifecycle.
            LiveEventBus.get(
                "SPIDER_USER_ATTENTION" + item.spider_user
                    .userId, SpiderAttention::class.java
            )
                .removeObserver(this)
            LiveEventBus.get(
                "SPIDER_USER_ATTENTION" + item.spider_user
                    .userId, SpiderAttention::class.java
            )
                .observe(ViewUtils.searchTintContextHostActivity(itemView.context) as LifecycleOwner, this)

            GlideUtils.loadUrl(
                spider.getUserImage(),
                authorIcon,
                null,
                AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),
                true,
                true
            )
            authorName.setText(spider.getUserNickName())
            if (attentionAction.isSelected()) {
                attentionAction.setText("已关注")
            } else {
                attentionAction.setText("关注")
            }
        } else {
            authorIcon.setVisibility(View.GONE)
            authorName.setVisibility(View.GONE)
            attentionAction.setVisibility(View.GONE)
        }
    }

    /**
     * When server config login_play is 1 and the user is not logged in, this opens login instead
     * of playing. Otherwise it passes the article tagged under recyclerItemData, with the row and
     * its container, to the listener. Exceptions such as a missing tag are printed.
     */
    private fun onLogoClick(view: View) {
        try {
            if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig
                    .login_play == 1 && !UserInfo.isLogin(view.context)
            ) {
                LoginUtils.invokeLogin(view.context)
                return
            }
            val article = view.getTag(R.id.recyclerItemData) as ArticleItem
            if (listener != null) listener!!.onPlayIcoClick(itemView, ctn, article)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Shows the like button only when the article's tags flag is 1 and the server's other-function
     * support value is above 0. It sets lb's visibility both ways, creates a fresh presenter bound
     * to this holder when shown, and returns the decision.
     */
    fun showLikeBtn(item: ArticleItem): Boolean {
        var show = false
        if (item.getTagsflag() == 1) {
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.context).getOtherFunction() != null && AppFactoryGlobalConfig.getAppServerConfigInfo(
                    itemView.context
                ).getOtherFunction().getSupport() > 0
            ) {
                show = true
            }
        }
        lb.setVisibility(if (show) View.VISIBLE else View.GONE)
        if (show) {
            newsLikePresenter = NewsLikePresenter(itemView.context, this@Shipindatuyangshi)
        }
        return show
    }

    /**
     * Tap listener for gestureDetector. A single tap inside the title's measured size, taken from
     * the event's origin, returns false so it is not consumed. Any other tap follows the same
     * login-or-play path as onLogoClick, using v for the context and the tagged article.
     */
    inner class Gl(vv: View? = null) : GestureDetector.SimpleOnGestureListener() {
        var v: View? = null

        init {
            this.v = vv
        }

        /**
         * Returning true on down is what lets the detector go on to deliver the confirmed single
         * tap.
         */
        override fun onDown(e: MotionEvent?): Boolean {
            return true
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            val rect = Rect(0, 0, tle.getMeasuredWidth(), tle.getMeasuredHeight())
            return if (rect.contains(e.getX().toInt(), e.getY().toInt())) {
                false
            } else try {
                if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig
                        .login_play == 1 && !UserInfo.isLogin(v!!.context)
                ) {
                    LoginUtils.invokeLogin(v!!.context)
                    return true
                }
                val article = v!!.getTag(R.id.recyclerItemData) as ArticleItem
                if (listener != null) listener!!.onPlayIcoClick(
                    itemView,
                    ctn,
                    article
                )
                true
            } catch (e2: Exception) {
                e2.printStackTrace()
                true
            }
        }
    }

    /**
     * GestureDetector subclass with no added behaviour; the holder builds it with gl as its
     * listener.
     */
    inner class Gd(context: Context?, listener: GestureDetector.OnGestureListener?) :
        GestureDetector(context, listener)

}
