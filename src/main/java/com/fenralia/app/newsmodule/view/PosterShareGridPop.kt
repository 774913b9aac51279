/*
 * A share popup builds a poster from a background image plus positioned pieces, then saves or
 * shares it as a bitmap. Each updateData variant parses the bean's "x,y" corner strings into
 * Points, builds a list of PointViews from an article, a comment item or a supplied view, hands it
 * to shareView and loads the background 300 ms later. saveImage and shareImage capture whatever
 * shareView shows at that moment. Showing the popup clears shareView's children, and dismissing it
 * drops its click listener.
 */
package com.fenralia.app.newsmodule.view

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.view.View

import com.fenralia.app.assembly.util.BitmapUtil
import com.fenralia.app.assembly.util.FileUtil
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.comment.ShareCommentItem
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.enums.PosterShareBean
import com.fenralia.app.share.SocialShareControl
import com.fenralia.app.share.view.SharePopGridWindow
import com.umeng.socialize.bean.SHARE_MEDIA

import java.io.File

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PosterShareGridPop(context: Context) : SharePopGridWindow(context) {
    override fun getResLayoutId() = R.layout.popwin_share_posterimage

    var shareViewParent: View
    var shareView: PosterShareView

    /**
     * Set by the first delayed run of updateSpiderData, so the parent padding is applied only once
     * per popup instance.
     */
    var resized = false

    init {
        shareView = contentView.findViewById(R.id.shareView)
        shareViewParent = contentView.findViewById(R.id.shareViewParent)
    }

    override fun show(view: View?) {
        shareView.removeAllViews()
        super.show(view)
    }

    override fun dismiss() {
        shareView.setOnClickListener(null)
        super.dismiss()
    }

    var isPosterShareMode = false

    fun updateData(posterShareBean: PosterShareBean, article: ArticleItem) {
        // Each coordinate string must hold two comma-separated integers: "40,120" gives Point(40,
        // 120), while a missing part or a value such as " 120" makes the indexing or toInt throw.
        var refs = posterShareBean.title_coordinate_top_left.split(",")
        var refe = posterShareBean.title_coordinate_lower_right.split(",")
        var s=Point(refs[0].toInt(), refs[1].toInt())
        var e=Point(refe[0].toInt(), refe[1].toInt())
        var title=PointView(s, e, 2, article.title)

        refs =  posterShareBean.content_coordinate_top_left.split(",")
        refe = posterShareBean.content_coordinate_lower_right.split(",")
        s=Point(refs[0].toInt(), refs[1].toInt())
        e=Point(refe[0].toInt(), refe[1].toInt())
       // A share_poster of type "pic" selects type code 1; anything else, including a null
       // share_poster, selects 4, and a null value becomes an empty string.
       val content= PointView(s, e,
           if("pic" == article.share_poster?.type) 1 else 4,
           article.share_poster?.value?:"")

        refs =  posterShareBean.qr_coordinate_top_left.split(",")
        refe = posterShareBean.qr_coordinate_lower_right.split(",")
        s=Point(refs[0].toInt(), refs[1].toInt())
        e=Point(refe[0].toInt(), refe[1].toInt())

        val qr= PointView(s, e, 3, article.url)

        val list= arrayListOf(title,content,qr)

        shareView.pointView = list
        shareView.removeAllViews()
        // The background load is posted to shareView's queue with a 300 ms delay, so the poster is
        // not drawn yet when updateData returns.
        shareView.postDelayed({
            shareView.loadPosterImage(posterShareBean.back_img)
        }, 300)
    }

    fun updateSpiderData(posterShareBean: PosterShareBean, article: ArticleItem,spiderView:View) {
        var refs =  posterShareBean.content_coordinate_top_left.split(",")
        var refe = posterShareBean.content_coordinate_lower_right.split(",")
        var s=Point(refs[0].toInt(), refs[1].toInt())
        var e=Point(refe[0].toInt(), refe[1].toInt())
        // Here the content piece carries spiderView itself with type code 8, and no title piece is
        // built, so the list holds two entries.
        val content= PointView(s, e, 8,spiderView)

        refs =  posterShareBean.qr_coordinate_top_left.split(",")
        refe = posterShareBean.qr_coordinate_lower_right.split(",")
        s=Point(refs[0].toInt(), refs[1].toInt())
        e=Point(refe[0].toInt(), refe[1].toInt())

        val qr= PointView(s, e, 3, article.url)

        val list= arrayListOf(content,qr)
        shareView.pointView = list
        shareView.removeAllViews()
        shareView.postDelayed({
            if(!resized){
                resized=true
                // Pad the parent once so the poster takes 87% of its size
                var paddingV=((shareViewParent.height-shareViewParent.height*0.87f)/2).toInt()
                // For a parent 1000 px tall and 600 px wide, paddingV = (1000 - 870) / 2 = 65 and
                // paddingH = (600 - 522) / 2 = 39; the sizes are read inside the delayed block,
                // not when updateSpiderData is called.
                var paddingH=((shareViewParent.width-shareViewParent.width*0.87f)/2).toInt()
                shareViewParent.setPaddingRelative(paddingH,paddingV,paddingH,paddingV)
            }

            shareView.loadPosterImage(posterShareBean.back_img)
        }, 300)
    }

    fun updateData(posterShareBean: PosterShareBean, article: ShareCommentItem) {
        var refs = posterShareBean.title_coordinate_top_left.split(",")
        var refe = posterShareBean.title_coordinate_lower_right.split(",")
        var s = Point(refs[0].toInt(), refs[1].toInt())
        var e = Point(refe[0].toInt(), refe[1].toInt())
        var title = PointView(s, e, 2, article.title)

        refs = posterShareBean.content_coordinate_top_left.split(",")
        refe = posterShareBean.content_coordinate_lower_right.split(",")
        s = Point(refs[0].toInt(), refs[1].toInt())
        e = Point(refe[0].toInt(), refe[1].toInt())
        // The whole ShareCommentItem is passed as the content with type code 5, while its title
        // and url fill the other two pieces.
        val content = PointView(s, e, 5, article)

        refs = posterShareBean.qr_coordinate_top_left.split(",")
        refe = posterShareBean.qr_coordinate_lower_right.split(",")
        s = Point(refs[0].toInt(), refs[1].toInt())
        e = Point(refe[0].toInt(), refe[1].toInt())

        val qr = PointView(s, e, 3, article.url)

        val list = arrayListOf(title, content, qr)

        shareView.pointView = list
        shareView.removeAllViews()
        shareView.postDelayed({
            shareView.loadPosterImage(posterShareBean.back_img)
        }, 300)
    }


    fun saveImage() {
        doAsync {
            // If the view cannot be turned into a bitmap the task ends silently: no file, no
            // toast, and the popup stays open.
            var bitmap = BitmapUtil.convertViewToBitmap(shareView) ?: return@doAsync
            var targetFilePath = FileUtil.PHOTO_APP + "/" + System.currentTimeMillis() + ".png"
            FileUtil.saveBitmap(targetFilePath, bitmap)
            uiThread {
                var targetFile = File(targetFilePath)
                // Back on the UI thread the file is registered with the media store using its
                // modification time, then the toast shows, the popup closes and the bitmap is
                // recycled last.
                Utility.insertIntoMediaStore(
                    contentView.context,
                    false,
                    targetFile,
                    targetFile.lastModified()
                )
                ToastUtil.show(
                    contentView.context,
                    R.string.save_share_image_success
                )
                dismiss()
                bitmap.recycle()
            }
        }
    }

    fun shareImage(share_media: SHARE_MEDIA) {
        // Every outcome, whether error, completion or cancel, closes the popup.
        shareImage(share_media,object :SocialShareControl.SocialShareListener{
            override fun shareError(platform: String?, throwable: Throwable?) {
                dismiss()
            }

            override fun shareComplete() {
                dismiss()
            }

            override fun shareCancel(platform: String?) {
                dismiss()
            }

        })
    }
    fun shareImage(share_media: SHARE_MEDIA,listener:SocialShareControl.SocialShareListener?=null){
        // The host Activity is found from shareView's context.
        var bitmap=BitmapUtil.convertViewToBitmap(shareView)
        SocialShareControl.share(ViewUtils.searchTintContextHostActivity(shareView.context) as Activity, share_media,bitmap)
        // The listener, null by default, is registered after the share call has been made.
        SocialShareControl.addSocialShareListener(listener)
    }
}
