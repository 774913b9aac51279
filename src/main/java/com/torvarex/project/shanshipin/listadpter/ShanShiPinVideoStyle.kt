/*
 * A RecyclerView view holder that binds one IMenuItemList row: cover, title, play icon, duration,
 * live status, comment and like badges, and an author strip with a follow button.
 * setBaseNewsItemData stores the row in item, and the click handlers set up once in init read item
 * when they fire, so they always act on the row bound last. Follow and unfollow requests post the
 * new state on a LiveEventBus channel keyed by author id, and onChanged applies posts to the row
 * still shown. Like results arrive through the ILikesNumUpdate callbacks of a NewsLikePresenter
 * created in showLikeBtn, and they work on the ArticleItem stored in likeBadgeView's tag.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.user.model.UserInfo
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.views.BadgeView
import com.fenralia.app.assembly.views.GlideRoundTransform
import com.fenralia.app.assembly.views.LikeBadgeView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.model.utils.ViewUtils
import com.ixnevex.newsmodule.R
import com.fenralia.app.newsmodule.activity.CommentActivity
import com.fenralia.app.newsmodule.adaptor.component.BaseViewHolder
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.ShareGridPopUtils
import com.fenralia.app.newsmodule.utils.SpiderAttention
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.yalantis.ucrop.util.SelectedStateListDrawable
import com.lanmelor.controler.LanmeLorDetailController
import com.lanmelor.details.MediaAuthorDetailActivity
import com.lanmelor.details.been.menufragmentlist.IMenuItemList
import com.lanmelor.interfaces.ILanmeLorAttention

import org.json.JSONObject

/**
 * Besides binding views, the holder is the ILikesNumUpdate target of its own NewsLikePresenter and
 * the Observer for the author-attention bus channel of whichever author it shows.
 */
class ShanShiPinVideoStyle(view: View, var playerListener: PlayClickListener? = null) : BaseViewHolder(view), ILikesNumUpdate, Observer<SpiderAttention> {

    var logo: ImageView
    var title: TextView
    var liveStatus: TextView
    var viewCount: TextView
    var timeLabel: TextView
    var videoPlayIcon: View
    var more: View
    var comment: BadgeView
    var likeBadgeView: LikeBadgeView
    /**
     * Set only by setBaseNewsItemData; until then every click handler finds null and most of them
     * do nothing.
     */
    var item: IMenuItemList? = null
    /**
     * Null until showLikeBtn runs during a bind; the like setup in setBaseNewsItemData is skipped
     * while it is null.
     */
    internal var newsLikePresenter: NewsLikePresenter? = null
    var authorIcon: ImageView
    var authorName: TextView
    var attentionAction: TextView
    var trans:GlideRoundTransform
    var videoContainer:ViewGroup


    init {


        logo = view.findViewById<ImageView>(R.id.logo)
        title = view.findViewById<TextView>(R.id.title)
        liveStatus=view.findViewById(R.id.liveStatus)
        viewCount=view.findViewById(R.id.viewCount)
        timeLabel = view.findViewById<TextView>(R.id.timeLabel)
        videoPlayIcon = view.findViewById<View>(R.id.videoPlayIcon)
        more = view.findViewById(R.id.more)
        comment = view.findViewById(R.id.comment)
        likeBadgeView = view.findViewById(R.id.like)

        authorIcon = view.findViewById<ImageView>(R.id.authorIcon)
        authorName = view.findViewById<TextView>(R.id.authorName)
        attentionAction = view.findViewById<TextView>(R.id.attentionAction)
        trans = GlideRoundTransform(itemView.context, itemView.resources.getDimension(R.dimen.dimen2))
        videoContainer=view.findViewById(R.id.videoContainer)

        // Opens CommentActivity with the row's ArticleItem under the "data" extra; a null item or
        // null article makes the click do nothing.
        comment.setOnClickListener {
            this@ShanShiPinVideoStyle.item?.let {
                it.getArticleItem?.let {
                    val intent = Intent()
                    intent.putExtra("data", it)
                    intent.setClass(itemView.context, CommentActivity::class.java)
                    itemView.context.startActivity(intent)
                }
            }
        }

        // A logged-in user toggles following: isAttention equal to 1 sends unAttention, and any
        // other value sends attention. A missing author or userId sends nothing. A logged-out user
        // is sent to the login flow instead.
        attentionAction?.setOnClickListener {
            val user = UserInfo.getUserInfo(itemView.context)
            if (user.isLogin) {
                if (item?.spider_user?.isAttention == 1) {
                    item?.spider_user?.let {
                        it.userId?.let { unAttention(UserInfo.getUserInfo(itemView.context).cmsAccessToken, it) }
                    }
                } else {
                    item?.spider_user?.let {
                        it.userId?.let { attention(UserInfo.getUserInfo(itemView.context).cmsAccessToken, it) }
                    }
                }
            } else {
                LoginUtils.invokeLogin(itemView.getContext(), Intent(), 119)
            }
        }

        // The author icon and the author name open the same author detail screen, passing the
        // author's userId (possibly null) as "author_id".
        authorIcon!!.setOnClickListener {
            val intent = Intent(itemView.context, MediaAuthorDetailActivity::class.java)
            intent.putExtra("author_id", item?.spider_user?.userId)
            itemView.context.startActivity(intent)
        }

        authorName!!.setOnClickListener {
            val intent = Intent(itemView.context, MediaAuthorDetailActivity::class.java)
            intent.putExtra("author_id", item?.spider_user?.userId)
            itemView.context.startActivity(intent)
        }
        // The share popup is anchored to the decor view of the host FragmentActivity found from
        // the item view's context, with a new empty CatalogItem.
        more?.setOnClickListener {
            val activity: FragmentActivity = ViewUtils.searchTintContextHostActivity(itemView.context)
            val context = itemView.context
            ShareGridPopUtils.show(context, item!!.getArticleItem, CatalogItem(), false, false, activity.window.decorView)
        }
        logo.setOnClickListener {

            // Rows of type 5 are handed to playerListener along with videoContainer. With no
            // listener set, the click does nothing.
            if (item?.type ==5) {

                playerListener?.let {



                    // When the server config's login_play is 1, a logged-out user is sent to login
                    // and playback is not requested. Otherwise playback starts straight away.
                    if ( AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.login_play==1){
                        if (!UserInfo.isLogin(itemView.context)){
                            LoginUtils.invokeLogin(itemView.context)
                            return@setOnClickListener
                        }else{
                            it.onPlayIcoClick(
                                view,videoContainer,
                                item!!.getArticleItem
                            )
                        }
                    }else{
                        it.onPlayIcoClick(
                            view,videoContainer,
                            item!!.getArticleItem
                        )
                    }



            }

            }else{

                // If Utility.invokeFiled yields a RecyclerView for "mOwnerRecyclerView", the click
                // is forwarded to itemView so the list's own item-click handling runs. Otherwise
                // the row is opened directly through NewsItemClickUtils.
                val rv = Utility.invokeFiled(this@ShanShiPinVideoStyle, "mOwnerRecyclerView") as RecyclerView?
                if (rv != null) {
                    itemView.performClick()
                }else{
                    NewsItemClickUtils.OpenItemNewsHandle(
                        itemView.context,
                        item!!.type,
                        item as Parcelable?,
                        CatalogItem()

                    )
                }

        }

        }

        // The like icon is wrapped in a SelectedStateListDrawable tinted with the app tint colour,
        // so likeBadgeView's selected state shows whether the row is liked.
        val drawableNo = ContextCompat.getDrawable(itemView.context, R.drawable.shanshipin_item_like)
        val drawable = SelectedStateListDrawable(drawableNo, DefaultBgUtil.getTintColor(itemView.context))
        likeBadgeView.needNewIcon = false
        likeBadgeView.badgeImageView.setImageDrawable(drawable)


    }


    /**
     * Each request uses a new LanmeLorDetailController. Both error callbacks are empty, so a
     * failed request leaves the model, the icon and the bus unchanged.
     */
    private fun attention(access_token: String, attentionUserId: String) {
        val lanmelorController = LanmeLorDetailController()
        lanmelorController.attention(access_token, attentionUserId, object : ILanmeLorAttention {
            override fun updateAttention(hasAttention: Boolean) {


                // The local model is updated only while this row still shows the same author; the
                // value sent on the bus is the new state of 1.
                if (this@ShanShiPinVideoStyle.item?.spider_user?.userId == attentionUserId) {
                    this@ShanShiPinVideoStyle.item?.spider_user?.isAttention = 1

                    // attentionAction is not touched here. Its label and selected state change
                    // when this holder's own bus observer receives the post below.
                    authorIcon!!.isSelected = true
                }

                // Posting on the per-author channel updates every observing holder that shows the
                // same author, including this one through onChanged.
                LiveEventBus.get<SpiderAttention>("SPIDER_USER_ATTENTION" + attentionUserId).post(
                    SpiderAttention(
                        attentionUserId,
                        1
                    )
                )
            }

            override fun updateAttentionError(description: String?) {}

            override fun updateAttentionError() {}
        })
    }

    /**
     * Mirrors attention: on success it clears isAttention to 0, deselects the icon and posts state
     * 0 on the same per-author channel.
     */
    private fun unAttention(access_token: String, attentionUserId: String) {
        val lanmelorController = LanmeLorDetailController()
        lanmelorController.unAttention(access_token, attentionUserId, object : ILanmeLorAttention {
            override fun updateAttention(hasAttention: Boolean) {


                if (this@ShanShiPinVideoStyle.item?.spider_user?.userId == attentionUserId) {
                    this@ShanShiPinVideoStyle.item?.spider_user?.isAttention = 0


                    authorIcon!!.isSelected = false
                }

                LiveEventBus.get<SpiderAttention>("SPIDER_USER_ATTENTION" + attentionUserId).post(
                    SpiderAttention(
                        attentionUserId,
                        0
                    )
                )
            }

            override fun updateAttentionError(description: String?) {}

            override fun updateAttentionError() {}
        })
    }


    /**
     * This is the main bind, called for each row shown. The comment and like badges get their
     * counts as text, but they are switched on only when the count is above 0. For example, 0
     * comments sets the text "0" and leaves the badge as it was.
     */
    fun setBaseNewsItemData(articleItem: IMenuItemList, showComment: Boolean, isLeftImgMode: Boolean) {


        item = articleItem
        comment.setBadgeText(articleItem.commentCount.toString() + "")
        if (articleItem.commentCount > 0) {
            comment.showBadgeText(true)
        }

        likeBadgeView.setBadgeText(articleItem.supportCount.toString())

        if (articleItem.supportCount > 0) {
            likeBadgeView.showBadgeText(true)
        }




        // Flags the shared model so code that receives it later knows it was shown in this style.
        articleItem.isShanShiPinVideoStyle = true



        GlideUtils.loadUrl(articleItem?.logo, logo, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())


        title.text = articleItem?.title

      // A type 2 row is marked as big-image style only when the server's content_list_images
      // setting equals "4".
      if (articleItem?.type == 2  && "4"
            .equals(
                AppFactoryGlobalConfig.getAppServerConfigInfo(context).getContent_list_images()
            )
        ) {
            articleItem.getArticleItem?.isBigImageStyle = true
        }


        // Types 5, 3 and 15 get the play icon. Only type 5 with a non-empty prop4 shows prop4 as
        // the duration label. Every other type hides both the icon and the label.
        if (articleItem?.type == 5 || articleItem?.type == 3 || articleItem?.type == 15) {

            if (articleItem?.type == 5 && !TextUtils.isEmpty(articleItem?.prop4)) {


                timeLabel.visibility = View.VISIBLE
                timeLabel.text = articleItem?.prop4


            } else {
                timeLabel.visibility = View.GONE

            }

            videoPlayIcon.visibility = View.VISIBLE

        } else {
            timeLabel.visibility = View.GONE
            videoPlayIcon.visibility = View.GONE
        }


        // Type 15 rows show hitCount followed by a fixed suffix, for example 120 gives "120" plus
        // the suffix. The live status comes from appCustomParams JSON at movie.livetype. A parse
        // error or a missing "movie" object is caught, and liveStatus keeps its previous text.
        if (articleItem?.type == 15) {
            liveStatus.visibility=View.VISIBLE
            viewCount.visibility=View.VISIBLE

            viewCount.text = articleItem.hitCount.toString()+"人正在观看"
            try {
                val customParams= JSONObject(articleItem.getArticleItem.getAppCustomParams())
                liveStatus.text=customParams.optJSONObject("movie").optString("livetype")
            }catch (e:Exception){

            }
        }else{
            liveStatus.visibility=View.GONE
            viewCount.visibility=View.GONE
        }


        // The author strip is shown only when the row has a spider_user. Its follow state comes
        // from isAttention equal to 1.
        if (articleItem?.spider_user != null) {


            attentionAction.setSelected(articleItem?.spider_user?.isAttention == 1)

            authorIcon.visibility = View.VISIBLE
            authorName.visibility = View.VISIBLE
            attentionAction.visibility = View.VISIBLE

            // Removing this holder before observing stops a re-bound holder from registering twice
            // on the same author's channel. The observer is tied to the host activity's lifecycle.
            LiveEventBus.get("SPIDER_USER_ATTENTION" + articleItem?.spider_user?.userId, SpiderAttention::class.java)
                .removeObserver(this)
            LiveEventBus.get("SPIDER_USER_ATTENTION" + articleItem?.spider_user?.userId, SpiderAttention::class.java)
                .observe(ViewUtils.searchTintContextHostActivity(itemView.context) as LifecycleOwner, this)



            GlideUtils.loadUrl(articleItem?.spider_user?.userImage, authorIcon, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),true, true)





            authorName.text = articleItem?.spider_user?.userNickName
            // The label follows the selected state set just above: the selected state gets the
            // followed text, and the unselected state gets the follow text.
            if (attentionAction.isSelected) {
                attentionAction.text = "已关注"
            } else {
                attentionAction.text = "关注"
            }

        } else {
            authorIcon.visibility = View.GONE
            authorName.visibility = View.GONE
            attentionAction.visibility = View.GONE
        }



        // updateLikesSuccess reads the article back from this tag, so the tag must be set before
        // any like request completes.
        likeBadgeView.tag = item?.getArticleItem


        // showLikeBtn creates a new presenter each time it runs. Then initLikes sets up the badge
        // for this article, and getLikeStatus asks for the current like state by article id.
        if (showLikeBtn(articleItem.getArticleItem)) {


            likeBadgeView.visibility = View.VISIBLE
            if (newsLikePresenter != null) {

                NewsLikePresenter.initLikes(
                    newsLikePresenter!!.addLikeDataInvoke,
                    likeBadgeView,
                    null,
                    articleItem.getArticleItem,
                    itemView.context,
                    false, 1
                )


                LikeRefreshUtils.getLikeStatus(
                    itemView.context,
                    articleItem.id,
                    newsLikePresenter!!,
                    1,
                    null,
                    likeBadgeView
                )
            }
        }


    }


/**
 * Reads the article's tags flag and the server support setting. It then makes likeBadgeView
 * visible and replaces newsLikePresenter with a new one reporting to this holder, so any earlier
 * presenter is no longer referenced here.
 */
fun showLikeBtn(item: ArticleItem): Boolean {
    var flag = true

    if (item.getTagsflag() == 1) {//开启了标签

        if (AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.context).getOtherFunction() != null) {

            val otherFunctionBean = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.context).getOtherFunction()


            if (otherFunctionBean.getSupport() != 1) {
                flag = false
            }

        }

    }



    likeBadgeView.visibility=View.VISIBLE
    flag = true

    newsLikePresenter = NewsLikePresenter(itemView.context, this)

    return flag
}

/**
 * Also reached from updateLikesSuccess when the server reports a failed state.
 */
override fun updateLikesFault(data: Any?) {

    ToastUtil.show(itemView.context, "点赞失败")
}

/**
 * likeBadgeView's selected state marks a like that existed before this request. Unselected plus
 * success adds one and sets isSupport 1. Selected plus success subtracts one, deselects the badge
 * and sets isSupport 0. A failed state shows the fault toast and changes no count. For example,
 * supportCount 3 unselected becomes 4, and 1 selected becomes 0, which hides the badge.
 */
override fun updateLikesSuccess(data: AddLikeDataInvoke.AddLikeDataReciver) {
    try {
        // The tag holds the row's article, set in setBaseNewsItemData.
        var supportCount = (likeBadgeView.getTag() as ArticleItem).supportCount
        if (!likeBadgeView.isSelected()) {
            if (data.state) {

                supportCount += 1
                likeBadgeView.setBadgeText(supportCount.toString())


                ToastUtil.show(itemView.context, R.string.dianzan_true)
                (likeBadgeView.getTag() as ArticleItem).setIsSupport(1)


                LikeRefreshUtils.getLikeStatus(
                    itemView.context,
                    (likeBadgeView.getTag() as ArticleItem),
                    newsLikePresenter!!,
                    likeBadgeView
                )
            } else {
                updateLikesFault(null)
                return
            }
        } else {

            if (data.state) {
                supportCount -= 1
                likeBadgeView.setBadgeText(supportCount.toString())

                ToastUtil.show(itemView.context, R.string.dianzan_fase)
                likeBadgeView.setSelected(false)


                (likeBadgeView.getTag() as ArticleItem).setIsSupport(0)

            } else {
                updateLikesFault(null)
                return
            }
        }

        // Counts of zero or below hide the number, so removing the last like leaves only the icon.
        if (supportCount <= 0) {
            likeBadgeView.showBadgeText(false)
        } else {
            likeBadgeView.showBadgeText(true)
        }
        (likeBadgeView.getTag() as ArticleItem).supportCount = supportCount
        newsLikePresenter?.setIsSupport((likeBadgeView.getTag() as ArticleItem).getIsSupport())


        // Runs showLikeBtn again, which builds a fresh presenter for this holder after each
        // successful toggle.
        showLikeBtn(likeBadgeView.getTag() as ArticleItem)
    } catch (e: Exception) {
        // Any exception here, such as a tag that is not an ArticleItem, is only printed, and the
        // badge keeps whatever was already changed.
        e.printStackTrace()
    }

}


/**
 * Posts can come from any holder showing the same author. An event is applied only when this
 * holder still shows an author whose userId equals the event id, because recycled holders may
 * still observe an earlier author's channel.
 */
override fun onChanged(t: SpiderAttention) {

    if (item != null && item!!.spider_user != null && item!!.spider_user.userId == t.id) {

        item!!.spider_user!!.isAttention = t.attention

        // Selected state and label are set from the event's attention value, 1 meaning followed,
        // which keeps the button consistent with the bind logic.
        attentionAction.isSelected = t.attention == 1


        if (attentionAction.isSelected){
            attentionAction.text = "已关注"
        }else{
            attentionAction.text = "关注"
        }

    }

}

override fun updateLikesNum(value: Int) {


}

}
