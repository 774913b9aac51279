/*
 * Binds each ArticleItem to a card with a MyJzvdStd player. The card is the screen width less
 * 20dp, with 10dp outer margins at the list ends and 2dp between cards. The item's audio or video
 * JSON, chosen by type, is passed to VideoAddressGet, and the first address's url is played,
 * falling back to a fixed sample URL. Every player shows live_bitmap as its poster. Clicking a
 * player starts an in-app intent carrying the play URL. The first item starts playing on bind and
 * stops other audio.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvarex.project.shanshipin.widget.MyJzvdStd
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.news.ArticleItem
import com.ixnevex.newsmodule.R
import com.fenralia.app.newsmodule.utils.KillMusicUtils
import com.fenralia.app.newsmodule.utils.VideoAddressGet
import com.utils.DisplayUtil

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

class LiveAdapter(layoutResId: Int) : BaseQuickAdapter<ArticleItem, BaseViewHolder>(layoutResId) {

    var navigateId = 0
    /**
     * Every bind appends the holder's player, so a recycled player can be added more than once.
     */
    var videoList = ArrayList<MyJzvdStd>()
    /**
     * Poster URL shared by every item, not taken from the item itself.
     */
    var live_bitmap =""

    override fun convert(helper: BaseViewHolder, item: ArticleItem) {
        var videoLayout = helper.getView<FrameLayout>(R.id.videoLayout)
        var contentContainer  = helper.getView<ConstraintLayout>(R.id.content_container)
        val params = contentContainer.layoutParams as RecyclerView.LayoutParams
        val videoPlayer = helper.getView<MyJzvdStd>(R.id.videoPlayer)
        videoList.add(videoPlayer)
        // For example, on a 1080px-wide screen at density 3, 20dp is about 60px, leaving a card
        // width of about 1020px.
        params.width = mContext.resources.displayMetrics.widthPixels- DisplayUtil.dip2px(mContext,20f)

        // indexOf uses equality, so a repeated item gets the index of its first occurrence; in a
        // one-item list the 0 branch wins, giving 10dp start and 2dp end.
        when(data.indexOf(item)){
            0->{
                params.marginStart = DisplayUtil.dip2px(mContext,10f)
                params.marginEnd = DisplayUtil.dip2px(mContext,2f)
            }
            data.size-1->{
                params.marginStart = DisplayUtil.dip2px(mContext,2f)
                params.marginEnd = DisplayUtil.dip2px(mContext,10f)
            }
            else->{
                params.marginStart = DisplayUtil.dip2px(mContext,2f)
                params.marginEnd = DisplayUtil.dip2px(mContext,2f)
            }
        }

        // Assigning the params back applies the width and margins changed above.
        helper.itemView.findViewById<ConstraintLayout>(R.id.content_container).layoutParams = params
        // Used whenever the media JSON yields no addresses.
        var playUrl = "http://vfx.mtime.cn/Video/2019/02/04/mp4/190204084208765161.mp4"
        // type 10 is an audio item, everything else plays as video
        val mediaJson = if (item.type == 10) {
            videoPlayer.setMp3(true)
            // A missing media string becomes an empty JSON object so JSONObject parsing does not
            // fail.
            item.audio ?: "{}"
        }else{
            videoPlayer.setMp3(false)
            item.video ?: "{}"
        }
        val address: JSONArray? = VideoAddressGet.getAddress(JSONObject(mediaJson))
        if (address != null && address.length() != 0) {
            // Only the first address is played; any others are ignored.
            val line = address.optJSONObject(0)
            playUrl = line.optString("url")
        }
        videoPlayer.setUp(playUrl, "")
        videoPlayer.posterImageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // Context.getDrawable(int) needs API 21, so older devices load no poster.
        if (Build.VERSION.SDK_INT	>= Build.VERSION_CODES.LOLLIPOP) {
            GlideUtils.loadUrl(
                live_bitmap,
                videoPlayer.posterImageView,
                null,
                mContext.getDrawable(R.drawable.black_drawable))
        }

        // The click captures this bind's playUrl and sends an intent limited to this app's package
        // with the package.dlna.screen action.
        videoPlayer.setmClickListener(View.OnClickListener {
            var intent = Intent()
            intent.setPackage(mContext.packageName)
            intent.action = "package.dlna.screen"
            intent.putExtra("playUrl", playUrl)
            mContext.startActivity(intent)
        })

        // Runs on every bind of the first item, including a rebind after scrolling back to it.
        if (data.indexOf(item) == 0)
        {
            videoPlayer.startVideo()
            KillMusicUtils.stopAudioPlay(mContext)
        }
    }

    /**
     * Maps positions 0 to 2 to fixed sample URLs; any other position, including a negative one,
     * gets the last URL.
     */
    fun getTestUrl(pos:Int) : String{
        return when(pos){
            0->"http://vfx.mtime.cn/Video/2019/02/04/mp4/190204084208765161.mp4"
            1->"https://media.example/b92d429b70dab52b830d99124d908f73.mp4"
            2->"https://media.example/3f4a65314ae666962dd1870d4d390d56.mp4"
            else->"https://media.example/f2cd4ce84bc6c8948198c93d74856ffb.mp4"
        }
    }

}
