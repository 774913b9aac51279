/*
 * Binds ArticleItem rows and plays inline video in at most one of them. Each row shows its logo.
 * The row whose position equals currentPlayIndex first has any earlier player torn down by
 * destory. It then gets a new XxqaPlayer in its videoContainer. platVideo reads that item's video
 * JSON into playable lines and autoplays the first line, or shows the error view. The single
 * player field is the state that binding, playback and destory all share.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixnevex.assembly.util.GlideUtils
import com.ixnevex.cloud.ijkplayers.listener.VideoPlayerListener
import com.ixnevex.model.news.ArticleItem
import com.ixnevex.newsmodule.R
import com.ixnevex.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.ixnevex.newsmodule.model.VideoPlayObj
import com.ixnevex.newsmodule.utils.VideoAddressGet
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig

import org.json.JSONObject

class XxqaDHEAdapter(context: Context) : BaseRecyclerAdapterX<ArticleItem>(context) {
    var player: XxqaPlayer? = null
    var videoPlayerListener: VideoPlayerListener? = null
    var placeHolder: ColorDrawable = ColorDrawable(Color.TRANSPARENT)
    /**
     * -1 matches no position, so no player is created until this is set and that row is rebound.
     */
    var currentPlayIndex = -1
    var videoPlayObj = VideoPlayObj()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflate(R.layout.xxqa_adapter_douhuier, parent)
        return XxqaDheHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is XxqaDheHolder) {
            val logo = getItem(position).logo
            GlideUtils.loadUrl(
                logo,
                holder.image,
                null,
                placeHolder
            )
            // Tearing down first keeps one player at a time, even when the same position is bound
            // twice.
            if (currentPlayIndex == position) {
                destory()
                player = XxqaPlayer(context)
                if (null != videoPlayerListener) {
                    player?.setOnPlayerListener(videoPlayerListener)
                }
                holder.videoContainer.addView(player)
                val item = getItem(position)
                platVideo(item)
            } else if (player != null && player?.parent == holder.videoContainer) {
                destory()
            }
        }
    }

    private fun platVideo(articleItem: ArticleItem) {
        videoPlayObj.mediaItem.clear()
        try {
            val jsonObject = JSONObject(articleItem.video)
            val cdnConfigEncrypt = jsonObject.optString("cdnConfigEncrypt")
            val poster = jsonObject.optString("poster", "")
            player?.setPoster(poster)
            val jsonArray = VideoAddressGet.getAddress(jsonObject)
            val videoPlayObj = VideoPlayObj()
            videoPlayObj.title = articleItem.title
            videoPlayObj.vid = articleItem.vid
            videoPlayObj.cdn_iv = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv
            videoPlayObj.cdn_key = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key
            // A missing address array gives zero passes, an empty media list and so the error
            // view.
            for (index in 0 until (jsonArray?.length() ?: 0)) {
                val jsonObject1 = jsonArray!!.optJSONObject(index)
                val videoLineItem = VideoPlayObj.VideoLineItem()
                videoLineItem.address = (jsonObject1.optString("url"))
                videoLineItem.quality = (jsonObject1.optString("title"))
                videoLineItem.cdnEncypt = cdnConfigEncrypt
                // Lines without a URL are dropped: with three entries and one blank URL, two lines
                // remain and index 0 is the first usable one.
                if (!TextUtils.isEmpty(videoLineItem.address))
                    videoPlayObj.mediaItem.add(videoLineItem)
            }

            player?.addMediaObjs(videoPlayObj)
            if (videoPlayObj.mediaItem.size > 0) {
                player?.isAutoPlay = true
                player?.showLoadingView()
                player?.playVideobj(0)
                // A no-op listener makes the player clickable, so taps on it are consumed here.
                player?.setOnClickListener { }
            } else {
                player?.setErrorViewVisible(View.VISIBLE)
            }

        } catch (e: Exception) {
            // Malformed video JSON lands here and ends with the error view instead of a crash.
            e.printStackTrace()
            player?.setErrorViewVisible(View.VISIBLE)
        }
    }


    /**
     * Detaches the player from its container, stops it, unregisters it and clears the field, so
     * the next bind of the playing row builds a new instance.
     */
    fun destory() {
        if (player?.parent != null) {
            (player?.parent as ViewGroup).removeView(player)
        }
        player?.stop()
        player?.onUnregisterReceiver()
        player = null
    }
}
