/*
 * Extension code for MicroLiveDetailActivity that prepares its player when a live item has
 * mainType 2, meaning a video stream. The setup stops the player and replaces its media list with
 * one standard-quality line built from the stream path. It then applies the autoplay setting and
 * the poster, and either shows the player and starts loading or keeps it hidden. It reports
 * whether it handled the item. Poster clicks go through a tracking helper that records the click
 * before calling an empty handler.
 */
package com.fenralia.app.newsmodule.activity.microlive

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.fenralia.app.appfactory.cache.AppConfig
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.microlive.LivesType3
import com.fenralia.app.newsmodule.model.VideoPlayObj
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent

/**
 * MainType == 2时候的处理
 * */
fun MicroLiveDetailActivity.setLiveType3MainType2Video(liveType3: LivesType3): Boolean {
    var isHandleMainType2 = false
    //从网络加载数据 type = 2  为视频直播
    if (liveType3.mainType == 2) {
        val posterView = Utility.findViewById(mRootView, R.id.poster) as ImageView // 直播的占位图片
        player.setErrorViewVisible(View.GONE)
        player.stop()
        player.setvideoQualityTitleViseble(View.GONE)
        val videoPlayObj = VideoPlayObj()
        videoPlayObj.title = liveType3.content
        val lineItem = VideoPlayObj.VideoLineItem()
        lineItem.address = liveType3.mainVideopath
        lineItem.quality = getString(R.string.standard_quility)
        videoPlayObj.mediaItem.add(lineItem)
        // Clearing first leaves exactly one media object, so index 0 passed to playVideobj refers
        // to this stream.
        player.mediaObjs.clear()
        player.addMediaObjs(videoPlayObj)
        player.setTopControlViewVisible(View.VISIBLE) //显示控制面板

        // 流量环境是否播放
        isAutoPlay = AppConfig(this).isAutoplay
        player.setAutoPlay(isAutoPlay)
        player.showVideoTitle()
        // 设置占位图
        player.setPoster(liveType3.imagepath)
        placeImage.setBackgroundColor(Color.BLACK)
        GlideUtils.loadUrl(liveType3.imagepath, placeImage)
        player.setCollectionBtnVisible(false)
        player.setShareBtnVisible(false)
        player.setPosterClickListener(::onPosterClickTrace)

        // With autoplay on, the player view is shown with a loading state; otherwise only the
        // poster is shown until the user acts.
        if (isAutoPlay) {
            showPlayerView(true)
            player.resume_button_playstatus()
            player.showLoadingView()
        } else {
            showPlayerView(false)
        }
        if (videoPlayObj.mediaItem.size > 0) {
            player.playVideobj(0)
        }
        // The activity field is set back to true once the configured value has been applied to
        // this player.
        isAutoPlay = true
        isHandleMainType2 = true
    }
    // For any other mainType the player is left untouched and false is returned.
    return isHandleMainType2
}

/**
 * 埋点
 * */
private fun onPosterClickTrace(view: View) {
    AutoTrackerAgent.onViewClick(view)//过渡
    onPosterClick(view)
}

/**
 * 默认为空实现
 * */
private fun onPosterClick(view: View) {

}
