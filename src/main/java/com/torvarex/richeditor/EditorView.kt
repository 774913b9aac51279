/*
 * Hosts an Aztec rich-text editor, with its HTML source view and formatting toolbar, inside a
 * FrameLayout, and tracks media uploads as attributes on the inserted media elements. Media
 * buttons open a gallery picker. The host then calls refreshUploadMediaUI, which inserts a
 * placeholder through buildUploadingUi, tagged with a taskId, an UPLOAD_STATUS of uploading and an
 * overlay drawable. The host later reports the outcome through setUploadSuccess, setUploadFail or
 * setBitRateConvertFail. Each of these finds the element by taskId with getAttributePredicate and
 * rewrites its attributes and overlay. Tapping a failed item sets it back to uploading and asks
 * editorCallback to upload again, while getHtmlString drops failed media and strips the tracking
 * attributes before returning the HTML.
 */
package com.torvarex.richeditor

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.PopupMenu
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType

import java.util.TreeMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.wordpress.android.util.ImageUtils
import org.wordpress.aztec.Aztec
import org.wordpress.aztec.AztecAttributes
import org.wordpress.aztec.AztecText
import org.wordpress.aztec.Html
import org.wordpress.aztec.IHistoryListener
import org.wordpress.aztec.ITextFormat
import org.wordpress.aztec.R
import org.wordpress.aztec.glideloader.GlideImageLoader
import org.wordpress.aztec.glideloader.GlideVideoThumbnailLoader
import org.wordpress.aztec.source.SourceViewEditText
import org.wordpress.aztec.toolbar.AztecToolbar
import org.wordpress.aztec.toolbar.IAztecToolbarClickListener
import org.xml.sax.Attributes

/**
 * @desc： 编辑器视图
 */
class EditorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), RichEditorInterface, View.OnClickListener,
    AztecText.OnImeBackListener, AztecText.OnImageTappedListener, AztecText.OnVideoTappedListener,
    AztecText.OnAudioTappedListener, AztecText.OnMediaDeletedListener, AztecText.OnVideoInfoRequestedListener,
    IAztecToolbarClickListener, IHistoryListener, PopupMenu.OnMenuItemClickListener {
    /**
     * Built once in init from the inflated views; every editing and media method reaches the text
     * through its visualEditor.
     */
    private lateinit var aztec: Aztec

    companion object {
        /**
         * Attribute name holding "true" on inserted video and audio; images get the same literal
         * name with "false" in onUploadImage, and getHtmlString removes it from all three tags.
         */
        private const val KEY_AVD = "adv"
        /**
         * Attribute name for upload state; the predicate in getHtmlString spells it as a string
         * literal, so that literal and this constant must stay equal.
         */
        private const val UPLOAD_STATUS = "UPLOAD_STATUS"

        //上传中 / 上传失败 的状态值
        private const val KEY_UPLOADING = "10"
        /**
         * Only this value and KEY_UPLOADING mean anything to the status checks; media with no
         * status attribute or another value counts as finished.
         */
        private const val KEY_UPLOAD_FAIL = "11"
    }

    /**
     * Optional receiver for deletions and reupload requests; while it is null both notifications
     * are dropped.
     */
    var editorCallback: RichEditorCallBack? = null

    /**
     * 媒体布局父布局
     */
    private lateinit var mediaLayout: View

    /**
     * 添加视频布局
     */
    private var mVideoButton: View? = null

    /**
     * 添加音频布局
     */
    private var mAudioButton: View? = null

    /**
     * 添加图片布局
     */
    private var mImageButton: View? = null


    /**
     * Wrapper layouts whose visibility the enableInsert* methods toggle, separate from the buttons
     * that receive clicks.
     */
    private var mVideoLayout: View? = null
    private var mAudioLayout: View? = null
    private var mImageLayout: View? = null

    /**
     * Order matters: the views must be found before setupMediaButton wires their clicks, and the
     * Aztec bundle is built last from the same inflated tree.
     */
    init {
        //控件显示
        val contentView = LayoutInflater.from(context).inflate(R.layout.editor_view, null)
        // Inflating with a null parent drops the root's XML layout params, so addView gives it
        // FrameLayout's default params.
        addView(contentView)

        val source = contentView.findViewById<SourceViewEditText>(R.id.source)
        val visualEditor = contentView.findViewById<AztecText>(R.id.aztecEditor)
        val aztecToolbar = contentView.findViewById<AztecToolbar>(R.id.formatting_toolbar)
        mediaLayout = contentView.findViewById<View>(R.id.mediaLayout)
        //设置媒体布局
        mVideoButton = contentView.findViewById<View>(R.id.addVideoView)
        mAudioButton = contentView.findViewById<View>(R.id.addAudioView)
        mImageButton = contentView.findViewById<View>(R.id.addImageView)
        mVideoLayout = contentView.findViewById(R.id.mVideoLayout)
        mAudioLayout = contentView.findViewById(R.id.mAudioLayout)
        mImageLayout = contentView.findViewById(R.id.mImageLayout)
        setupMediaButton()

        // This view is passed as the toolbar click listener and registered as every media, history
        // and IME listener, so all of those callbacks land in the overrides below.
        aztec = Aztec.Factory.with(visualEditor, source, aztecToolbar, this)
            .setImageGetter(GlideImageLoader(context))
            .setVideoThumbnailGetter(GlideVideoThumbnailLoader(context))
            .setOnImeBackListener(this)
            .setHistoryListener(this)
            .setOnImageTappedListener(this)
            .setOnVideoTappedListener(this)
            .setOnAudioTappedListener(this)
            .setOnMediaDeletedListener(this)
            .setOnVideoInfoRequestedListener(this)
        // The same setting is applied to both editors, since the toolbar's HTML button switches
        // content between them.
        aztec.visualEditor.setCalypsoMode(false)
        source.setCalypsoMode(false)

    }

    /**
     * 媒体文件是否上传并替换完成
     *
     * @return true上传完成 false：未上传完成
     */
    override fun isMediaUpLoadCompleted(): Boolean {
        // Serializes the current content and parses it with Jsoup on each call, then checks audio,
        // video and img in turn. Any element whose status is uploading or failed makes the result
        // false. For example, a single img with status "11" gives false here, while
        // hasMediaUploading gives false for it too, because that method only looks for "10".
        val doc = Jsoup.parse(aztec.visualEditor.toPlainHtml())
        if (!isMediaUpLoadCompletedWithTag(doc, "audio")) return false
        if (!isMediaUpLoadCompletedWithTag(doc, "video")) return false
        if (!isMediaUpLoadCompletedWithTag(doc, "img")) return false
        return true
    }

    /**
     * 是否有文件正在上传中
     *
     * @return true 有媒体文件正在上传
     */
    override fun hasMediaUploading(): Boolean {
        // Unlike isMediaUpLoadCompleted, failed media does not count here; only an element still
        // marked "10" returns true.
        val doc = Jsoup.parse(aztec.visualEditor.toPlainHtml())
        if (checkMediaIsUploading(doc, "audio")) return true
        if (checkMediaIsUploading(doc, "video")) return true
        if (checkMediaIsUploading(doc, "img")) return true
        return false
    }

    /**
     * 输出html
     *
     * @return html字符串
     */
    override fun getHtmlString(): String {
        // This removal acts on the live editor, so calling getHtmlString also deletes failed
        // placeholders from what the user sees, not just from the output.
        val predicate = object : AztecText.AttributePredicate {
            override fun matches(attrs: Attributes): Boolean {
                return attrs.getValue("UPLOAD_STATUS") == KEY_UPLOAD_FAIL
            }
        }
        aztec.visualEditor.removeMedia(predicate)

        // The content is re-serialized after the removal. The tracking attributes are stripped
        // from every audio, video and img, and only the inner HTML of body is returned, without
        // the html and head wrappers.
        val doc = Jsoup.parse(aztec.visualEditor.toPlainHtml())
        doc.select("audio").removeAttr(KEY_AVD).removeAttr("taskId").removeAttr(UPLOAD_STATUS)
        doc.select("video").removeAttr(KEY_AVD).removeAttr("taskId").removeAttr(UPLOAD_STATUS)
        doc.select("img").removeAttr(KEY_AVD).removeAttr("taskId").removeAttr(UPLOAD_STATUS)
        return doc.body().html()
    }

    /**
     * Jsoup's attr returns an empty string for a missing attribute, so media without a status is
     * never reported as uploading.
     */
    private fun checkMediaIsUploading(doc: Document, key: String): Boolean {
        val elements = doc.select(key)
        for (item in elements) {
            if (item.attr(UPLOAD_STATUS) == KEY_UPLOADING)
                return true
        }
        return false
    }

    /**
     * 媒体文件是否上传并替换完成
     *
     * @param doc
     * @param key
     * @return
     */
    private fun isMediaUpLoadCompletedWithTag(doc: Document, key: String): Boolean {
        // Stops at the first element that is uploading or failed; an empty selection passes as
        // completed.
        val elements = doc.select(key)
        for (item in elements) {
            val attr = item.attr(UPLOAD_STATUS)
            if (KEY_UPLOADING == attr || KEY_UPLOAD_FAIL == attr) {
                return false
            }
        }
        return true
    }

    /**
     * 设置html
     *
     * @param html html字符串
     */
    override fun setHtmlString(html: String) {
        // Replaces the visual content. HTML produced by getHtmlString has no status attributes, so
        // after loading it both status queries report nothing pending.
        aztec.visualEditor.fromHtml(html, true)
    }


    /**
     * Builds the final attributes for each type in a TreeMap, so successFunction applies them in
     * key order. Video gets id, src, poster, controls and duration, plus the transcoding overlay.
     * Audio gets id, src and controls. Images get src and their data-h and data-w sizes. A
     * mediaType outside 0 to 2 changes nothing.
     */
    override fun setUploadSuccess(media: MediaPack) {
        val attrMap = TreeMap<String, String>()
        when (media.mediaType) {
            0 -> {
                attrMap["id"] = media.videoAudioId.toString()
                attrMap["src"] = media.remotePath.toString()
                attrMap["poster"] = media.poster.toString()
                attrMap["controls"] = "controls"
                attrMap["duration"] = media.duration.toString()
                successFunction(
                    media.taskId,
                    attrMap,
                    R.drawable.video_transcoding
                )
            }
            1 -> {
                attrMap["id"] = media.videoAudioId.toString()
                attrMap["src"] = media.remotePath.toString()
                attrMap["controls"] = "controls"
                successFunction(media.taskId, attrMap)
            }
            2 -> {
                attrMap["src"] = media.remotePath.toString()
                attrMap["data-h"] = media.data_h.toString()
                attrMap["data-w"] = media.data_w.toString()
                successFunction(media.taskId, attrMap)
            }
        }
    }

    /**
     * Only video and audio have a transcoding failure overlay; an image reported here is left
     * unchanged.
     */
    override fun setBitRateConvertFail(media: MediaPack) {
        when (media.mediaType) {
            0 -> failFunction(media.taskId, R.drawable.transcoding_failed)
            1 -> failFunction(media.taskId, R.drawable.article_audio_trans_fail)
        }
    }

    /**
     * Each type gets its own failure overlay; audio uses a dedicated drawable, while video and
     * image share one.
     */
    override fun setUploadFail(media: MediaPack) {
        when (media.mediaType) {
            0 -> failFunction(media.taskId, R.drawable.upload_failed)
            1 -> failFunction(media.taskId, R.drawable.article_audio_upload_fail)
            2 -> failFunction(media.taskId, R.drawable.upload_failed)
        }
    }

    /**
     * 成功的回调
     */
    private fun successFunction(
        taskId: String,
        attrMap: TreeMap<String, String>,
        failDrawableRes: Int? = null
    ) {
        // The current attributes are read before the overlay is cleared. The uploading status is
        // then removed, so the element counts as complete, and the new values are layered on top
        // of the existing ones. Everything is written back with updateElementAttributes, the span
        // is reset and the text refreshed so the change shows.
        val attributePredicate = getAttributePredicate(taskId)
        val elementAttributes: AztecAttributes = aztec.visualEditor.getElementAttributes(attributePredicate)
        //然后清除overlays
        aztec.visualEditor.clearOverlays(attributePredicate)
        // 移除加载中的属性
        elementAttributes.removeAttribute(UPLOAD_STATUS)
        //则将查询到的文件替换
        for ((key, value) in attrMap) {
            elementAttributes.setValue(key, value)
        }
        // Only video passes a drawable here, so a successfully uploaded video keeps showing the
        // transcoding overlay instead of having none.
        if (failDrawableRes != null) {
            val drawable = ContextCompat.getDrawable(context, failDrawableRes)
            aztec.visualEditor.setOverlay(attributePredicate, 0, drawable, Gravity.FILL)
        }

        //设置属性
        aztec.visualEditor.updateElementAttributes(attributePredicate, elementAttributes)
        aztec.visualEditor.resetAttributedMediaSpan(attributePredicate)
        aztec.visualEditor.refreshText()

    }

    /**
     * 转码或上传失败的回调
     */
    private fun failFunction(taskId: String, drawableRes: Int) = postDelayed({
        // The body runs one second after the call on the view's message queue. A setUploadSuccess
        // for the same taskId made within that second is applied first, and this failure then
        // overwrites it.
        val predicate = getAttributePredicate(taskId)

        val attr = aztec.visualEditor.getElementAttributes(predicate)
        //然后清除overlays
        aztec.visualEditor.clearOverlays(predicate)
        //设置失败图
        val fad = ContextCompat.getDrawable(context, drawableRes)
        aztec.visualEditor.setOverlay(predicate, 0, fad, Gravity.FILL)

        //设置属性
        attr.setValue(UPLOAD_STATUS, KEY_UPLOAD_FAIL)
        // Storing the fail status makes isMediaUpLoadCompleted return false, makes getHtmlString
        // remove the element, and lets onMediaTapped offer a reupload.
        aztec.visualEditor.updateElementAttributes(predicate, attr)
        aztec.visualEditor.resetAttributedMediaSpan(predicate)
        aztec.visualEditor.refreshText()
    }, 1000)


    /**
     * 查询指定文件
     */
    private fun getAttributePredicate(taskId: String): AztecText.AttributePredicate {
        // Matches on exact equality of the taskId attribute. Attributes.getValue yields null when
        // the attribute is absent, so media without a taskId never matches a real id, and several
        // elements sharing an id all match.
        return object : AztecText.AttributePredicate {
            override fun matches(attrs: Attributes): Boolean {
                return attrs.getValue("taskId") == taskId
            }
        }
    }

    /**
     * 主动取消指定任务
     */
    override fun stCancelTask(uploadId: String) {
        // Removes every media element carrying this id from the editor, whatever its upload
        // status.
        val attributePredicate = getAttributePredicate(uploadId)
        aztec.visualEditor.removeMedia(attributePredicate)
    }

    /**
     * 添加媒体到正文,设置任务id，默认上传状态为上传
     */
    override fun refreshUploadMediaUI(mediaList: ArrayList<MediaPack>) {
        // The first item's type decides the whole list. Video and audio use only that first item,
        // and images take every item without checking each one's type, so [video A, video B]
        // inserts only A.
        if (mediaList.isEmpty()) return
        when (mediaList[0].mediaType) {
            //视频,单文件处理
            0 -> {
                val media = mediaList[0]
                onUploadVideo(media)
            }
            //音频,单文件处理
            1 -> {
                val media = mediaList[0]
                onUploadAudio(media)
            }
            //图片
            2 -> {
                onUploadImage(mediaList)
            }
        }
    }

    /**
     * 新增单个文件插入正文
     *
     * @param media 视频和音频只处理单文件
     */
    override fun refreshUploadMediaUI(media: MediaPack) {
        // An image is inserted only when both storage permissions are already granted; otherwise
        // the call does nothing and requests no permission.
        when (media.mediaType) {
            0 -> {
                //视频,单文件处理
                onUploadVideo(media)
            }
            1 -> {
                //音频,单文件处理
                onUploadAudio(media)
            }
            2 -> {
                //图片
                if (hasReadWritePermission())
                    onUploadImage(media)
            }
        }
    }

    /**
     * The placeholder is inserted only in onThumbnailLoaded. If the getter is null or the
     * thumbnail fails, no element with this taskId exists, and later status calls find nothing to
     * update.
     */
    private fun onUploadVideo(media: MediaPack) {
        val thumbnailGet = aztec.visualEditor.videoThumbnailGetter
        val localPath = media.localPath
        thumbnailGet?.loadVideoThumbnail(
            localPath,
            object : Html.VideoThumbnailGetter.Callbacks {
                override fun onThumbnailLoading(drawable: Drawable?) {
                }

                override fun onThumbnailLoaded(drawable2: Drawable?) {
                    val attrMap = TreeMap<String, String>()
                    // Styles the video placeholder for the exported HTML; the screen width passed
                    // below is the size given to the thumbnail loader.
                    attrMap["style"] = "max-width:100%;background:#000;width:100%;max-height:350px;"
                    attrMap[KEY_AVD] = "true"
                    buildUploadingUi(media.taskId, 0, drawable2, attrMap)
                }

                override fun onThumbnailFailed() {

                }
            },
            resources.displayMetrics.widthPixels
        )
    }

    /**
     * Launched on the main thread; only the drawable rendering moves to Default, and the insertion
     * resumes on Main. formatTime is written inside withContext and read after it returns, so the
     * attribute map sees the computed value.
     */
    private fun onUploadAudio(media: MediaPack) {
        //主线程启动，绘制放到后台线程
        GlobalScope.launch(Dispatchers.Main) {
            var formatTime = "00:00:00"
            val drawable = withContext(Dispatchers.Default) {
                //绘制图片
                val duration = media.duration
                // Duration is treated as milliseconds. For example, 3725000 gives second 3725, sec
                // 5, min (3725 % 3600) / 60 = 2 and hour 1, which is formatted as "01:02:05".
                val second = duration / 1000
                val sec = second % 60
                val min = second % 3600 / 60
                val hour: Long = second / 3600
                formatTime = String.format("%02d:%02d:%02d", hour, min, sec)
                val audioTitle = media.mediaName

                //根据拿到的尺寸绘制音频控件
                EditorUtils.createAudioSpanDrawable(
                    context,
                    resources.displayMetrics.widthPixels,
                    audioTitle,
                    formatTime
                )
            }
            // The audio element keeps its title and formatted duration as attributes next to the
            // tracking ones.
            val attrMap = TreeMap<String, String>()
            attrMap["style"] = "width:100%;background:#fff;"
            attrMap[KEY_AVD] = "true"
            attrMap["title"] = media.mediaName
            attrMap["duration"] = formatTime
            buildUploadingUi(media.taskId, 1, drawable, attrMap)
        }
    }

    /**
     * Permission is checked once for the whole batch; without it no image is inserted.
     */
    private fun onUploadImage(mediaList: ArrayList<MediaPack>) {
        //检查权限
        if (!hasReadWritePermission()) return
        for (media in mediaList) {
            onUploadImage(media)
        }
    }

    private fun onUploadImage(media: MediaPack) {
        // The placeholder is decoded from the local file and scaled so its longest side fits the
        // editor's maxImagesWidth.
        val imgPath = EditorUtils.resetDirection(context, media.localPath)
        val options = BitmapFactory.Options().apply {
            inDensity = 160
        }
        var bitmap: Bitmap? = BitmapFactory.decodeFile(imgPath, options)
        bitmap = ImageUtils.getScaledBitmapAtLongestSide(bitmap, aztec.visualEditor.maxImagesWidth)
        //占位
        val drawable2 = BitmapDrawable(resources, bitmap)
        val attrMap = TreeMap<String, String>()
        attrMap["width"] = "100%"
        // Same attribute name as KEY_AVD, written as a literal; getHtmlString strips it anyway.
        attrMap["adv"] = "false"
        buildUploadingUi(media.taskId, 2, drawable2, attrMap)
    }

    /**
     * 检查读写权限
     *
     * @return
     */
    private fun hasReadWritePermission(): Boolean {
        // Both read and write external storage must be granted; either one missing returns false.
        val readPermission: Int =
            ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
        val writerPermission: Int =
            ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        return readPermission == PackageManager.PERMISSION_GRANTED
                && writerPermission == PackageManager.PERMISSION_GRANTED
    }

    /**
     * 添加 加载中的图片，视频，音频，
     *
     * @param taskId    上传任务id
     * @param mediaType 插入的类型
     * @param drawable  绘制的图片，视频，音频，
     */
    internal fun buildUploadingUi(
        taskId: String,
        mediaType: Int,
        drawable: Drawable?,
        attrMap: TreeMap<String, String>? = null
    ) {
        // taskId and the uploading status are set first, and attrMap entries are applied after
        // them, so a key of the same name in attrMap overrides them. The element is then inserted
        // by type (0 video, 1 audio, 2 image), and the spinner overlay is put on it through the
        // taskId predicate. For any other type nothing is inserted, but the overlay and attribute
        // steps still run against whatever already matches.
        val ab = AztecAttributes()
        //拼接taskId
        ab.setValue("taskId", taskId)
        ab.setValue(UPLOAD_STATUS, KEY_UPLOADING)
        if (attrMap != null) {
            for ((key, value) in attrMap) {
                ab.setValue(key, value)
            }
        }
        //加载指定文件
        when (mediaType) {
            0 -> aztec.visualEditor.insertVideo(drawable, ab)
            1 -> aztec.visualEditor.insertAudio(drawable, ab)
            2 -> aztec.visualEditor.insertImage(drawable, ab)
        }
        val predicate = getAttributePredicate(taskId)
        //菊花盖住
        val fad = if (mediaType == 1)
            ContextCompat.getDrawable(context, R.drawable.article_audio_uploading)
        else
            ContextCompat.getDrawable(context, R.drawable.uploading)
        // Audio has its own uploading drawable; video and images share the generic one.
        aztec.visualEditor.setOverlay(predicate, 0, fad, Gravity.FILL)
        aztec.visualEditor.updateElementAttributes(predicate, ab)
        aztec.visualEditor.refreshText()
        //添加换行
        aztec.visualEditor.append("\n")

    }

    /**
     * 图片点击
     *
     * @param attrs  图片h标签，
     * @param naturalWidth
     * @param naturalHeight
     */
    override fun onImageTapped(attrs: AztecAttributes, naturalWidth: Int, naturalHeight: Int) {
        // The keyboard is hidden first; the shared handler then acts only if this image's status
        // is failed.
        EditorUtils.hideKeyboard(aztec.visualEditor)
        onMediaTapped(attrs, 2)
    }

    override fun onVideoInfoRequested(attrs: AztecAttributes) {

    }

    /**
     * 视频点击
     *
     * @param attrs
     */
    override fun onVideoTapped(attrs: AztecAttributes) {
        EditorUtils.hideKeyboard(aztec.visualEditor)
        onMediaTapped(attrs, 0)
    }

    /**
     * 音频点击
     *
     * @param attrs
     */
    override fun onAudioTapped(attrs: AztecAttributes) {
        EditorUtils.hideKeyboard(aztec.visualEditor)
        onMediaTapped(attrs, 1)
    }

    /**
     * Forwards the deleted element's taskId to the host; media that never had a taskId passes
     * null.
     */
    override fun onMediaDeleted(attrs: AztecAttributes) {
        with(editorCallback) {
            if (this != null) {
                val taskId = attrs.getValue("taskId")
                onMediaDeleted(taskId)
            }
        }
    }

    /**
     * 弹出菜单项点击，不做处理。
     *
     * @param menu 被点击的菜单项。
     * @return
     */
    override fun onMenuItemClick(menu: MenuItem?): Boolean {
        // Returning false reports the menu item as not handled.
        return false
    }

    override fun onRedo() {

    }

    override fun onRedoEnabled() {

    }

    override fun onToolbarCollapseButtonClicked() {
    }

    override fun onToolbarExpandButtonClicked() {
    }

    override fun onToolbarFormatButtonClicked(
        format: ITextFormat,
        isKeyboardShortcut: Boolean
    ) {
    }

    override fun onToolbarHeadingButtonClicked() {

    }

    /**
     * 切换HTML预览或编辑模式。
     */
    override fun onToolbarHtmlButtonClicked() {
        // Switches between the visual editor and the HTML source view.
        aztec.toolbar.toggleEditorMode()
    }

    override fun onToolbarListButtonClicked() {

    }

    /**
     * 显示或隐藏添加媒体的工具栏。
     *
     * @returns 始终返回true。
     */
    override fun onToolbarMediaButtonClicked(): Boolean {
        // Toggles the panel with the add-video, add-audio and add-image buttons; returning true
        // reports the click as handled.
        if (mediaLayout.visibility == View.VISIBLE)
            mediaLayout.visibility = View.GONE
        else
            mediaLayout.visibility = View.VISIBLE
        return true
    }

    /**
     * 点击处理
     *
     * @param ab
     * @param mediaType
     */
    private fun onMediaTapped(ab: AztecAttributes, mediaType: Int) {
        // Reacts only to failed media; tapping uploading or finished media does nothing. Each
        // branch sets the status back to uploading, replaces the failure overlay with the spinner
        // and writes the attributes back. It then passes the taskId to editorCallback so the host
        // restarts the upload and later reports through setUploadSuccess or setUploadFail.
        val value = ab.getValue(UPLOAD_STATUS)
        if (value == KEY_UPLOAD_FAIL) {
            //重新上传
            when (mediaType) {
                0 -> {
                    val taskId = ab.getValue("taskId")
                    val predicate = getAttributePredicate(taskId)
                    // Video and audio re-read the element's attributes from the editor by taskId
                    // before changing them.
                    val attr = aztec.visualEditor.getElementAttributes(predicate)
                    attr.setValue(UPLOAD_STATUS, KEY_UPLOADING)
                    //然后清除overlays
                    aztec.visualEditor.clearOverlays(predicate)
                    //菊花盖住
                    val fad = ContextCompat.getDrawable(context, R.drawable.uploading)
                    aztec.visualEditor.setOverlay(predicate, 0, fad, Gravity.FILL)
                    //设置属性
                    aztec.visualEditor.updateElementAttributes(predicate, attr)
                    aztec.visualEditor.resetAttributedMediaSpan(predicate)
                    aztec.visualEditor.refreshText()
                    editorCallback?.onMediaReUpload(taskId)
                }
                1 -> {
                    val taskId = ab.getValue("taskId")
                    val predicate = getAttributePredicate(taskId)
                    val attr = aztec.visualEditor.getElementAttributes(predicate)
                    attr.setValue(UPLOAD_STATUS, KEY_UPLOADING)
                    //然后清除overlays
                    aztec.visualEditor.clearOverlays(predicate)
                    //菊花盖住
                    val fad = ContextCompat.getDrawable(context, R.drawable.article_audio_uploading)
                    aztec.visualEditor.setOverlay(predicate, 0, fad, Gravity.FILL)
                    //设置属性
                    aztec.visualEditor.updateElementAttributes(predicate, attr)
                    aztec.visualEditor.resetAttributedMediaSpan(predicate)
                    aztec.visualEditor.refreshText()
                    editorCallback?.onMediaReUpload(taskId)
                }
                2 -> {
                    val taskId = ab.getValue("taskId")
                    // The image branch edits the tapped attributes object directly instead of
                    // re-reading them from the editor.
                    ab.setValue(UPLOAD_STATUS, KEY_UPLOADING)
                    val predicate = getAttributePredicate(taskId)
                    //然后清除overlays
                    aztec.visualEditor.clearOverlays(predicate)
                    //菊花盖住
                    val fad = ContextCompat.getDrawable(context, R.drawable.uploading)
                    aztec.visualEditor.setOverlay(predicate, 0, fad, Gravity.FILL)
                    //设置属性
                    aztec.visualEditor.updateElementAttributes(predicate, ab)
                    aztec.visualEditor.resetAttributedMediaSpan(predicate)
                    aztec.visualEditor.refreshText()
                    editorCallback?.onMediaReUpload(taskId)
                }
            }
        }
    }

    override fun onImeBack() {
    }

    override fun onUndo() {

    }

    override fun onUndoEnabled() {
    }

    /**
     * 设置添加媒体的点击
     */
    private fun setupMediaButton() {
        mVideoButton?.setOnClickListener(this)
        mAudioButton?.setOnClickListener(this)
        mImageButton?.setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        // Buttons are matched by identity against the stored fields. Video and audio are gated by
        // the cap check and images are not. After the picker opens, the media toolbar is toggled
        // and the button panel hidden.
        if (v == mVideoButton) {
            //添加视频音频
            if (isMediaCapLimitReached()) {
                // Shown instead of opening the picker when the check reports the cap as reached.
                Toast.makeText(context, "\u97f3\u89c6\u9891\u6570\u91cf\u4e0d\u80fd\u8d85\u8fc7\u516d\u4e2a", Toast.LENGTH_SHORT).show()
            } else {
                checkPermissionsAndOpen(0)
                aztec.toolbar.toggleMediaToolbar()
                mediaLayout.visibility = View.GONE
            }
        } else if (v == mAudioButton) {
            if (isMediaCapLimitReached()) {
                Toast.makeText(context, "\u97f3\u89c6\u9891\u6570\u91cf\u4e0d\u80fd\u8d85\u8fc7\u516d\u4e2a", Toast.LENGTH_SHORT).show()
            } else {
                checkPermissionsAndOpen(1)
                aztec.toolbar.toggleMediaToolbar()
                mediaLayout.visibility = View.GONE
            }
        } else if (v == mImageButton) {
            checkPermissionsAndOpen(2)
            aztec.toolbar.toggleMediaToolbar()
            mediaLayout.visibility = View.GONE

        }
    }

    private fun isMediaCapLimitReached(): Boolean {
        return false
    }

    /**
     * 根据媒体类型打开对应的选择器
     */
    @SuppressLint("CheckResult")
    private fun checkPermissionsAndOpen(mediaType: Int) {
        // Types other than 0, 1 and 2 open nothing.
        when (mediaType) {
            0 -> chooseVideo()
            1 -> chooseAudio()
            2 -> chooseImage()
        }
    }

    /**
     * 选择视频
     */
    fun chooseVideo() {
        // Opens only when the context is an Activity. The result returns to that Activity under
        // request code 2, while chooseImage uses 1 and chooseAudio uses 3, so the host tells them
        // apart by these codes.
        if (context is Activity)
            PictureSelector.create(context as Activity)
                .openGallery(PictureMimeType.ofVideo())
                .imageSpanCount(3)
                .enableCrop(false)
                .cropCompressQuality(70)
                .compress(true)
                .minimumCompressSize(800)
                .selectionMode(1)
                .isGif(false)
                .previewImage(false)
                .isCamera(true)
                .forResult(2)
    }

    /**
     * 选择图片
     */
    fun chooseImage() {
        // With permission missing, this requests both storage permissions under code 1 and does
        // not open the picker, so the user must tap again after granting.
        if (hasReadWritePermission()) {
            if (context is Activity)
                PictureSelector.create(context as Activity)
                    .openGallery(PictureMimeType.ofImage())
                    .imageSpanCount(3)
                    .enableCrop(false)
                    .cropCompressQuality(70)
                    .compress(true)
                    .minimumCompressSize(800)
                    .isGif(false)
                    .previewImage(false)
                    .isCamera(true)
                    .forResult(1)
        } else {
            ActivityCompat.requestPermissions(
                (context as Activity),
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                1
            )
        }

    }

    /**
     * 选择音频
     */
    fun chooseAudio() {
        // Single-selection mode is not set here, unlike chooseVideo.
        if (context is Activity)
            PictureSelector.create(context as Activity)
                .openGallery(PictureMimeType.ofAudio())
                .imageSpanCount(3)
                .enableCrop(false)
                .cropCompressQuality(70)
                .compress(true)
                .minimumCompressSize(800)
                .isGif(false)
                .previewImage(false)
                .isCamera(true)
                .forResult(3)
    }

    /**
     * 允许[添加媒体][AztecToolbar]， 包含音视频和图片
     *
     * @param enable 是否允许
     */
    fun enableInsertMedia(enable: Boolean) {
        (aztec.toolbar as AztecToolbar).buttonMediaCollapsed.visibility =
            if (enable) VISIBLE else GONE
    }

    /**
     * 允许[音频][AztecToolbar]
     *
     * @param enable 是否允许
     */
    fun enableInsertAudio(enable: Boolean) {
        // Hides the whole audio wrapper, so its button disappears with it; onClick still matches
        // the button if it is clicked by other means.
        mAudioLayout?.visibility = if (enable) VISIBLE else GONE
    }

    /**
     * 允许[视频][AztecToolbar]
     *
     * @param enable 是否允许
     */
    fun enableInsertVideo(enable: Boolean) {
        mVideoLayout?.visibility = if (enable) VISIBLE else GONE
    }

    /**
     * 允许[图片][AztecToolbar]
     *
     * @param enable 是否允许
     */
    fun enableInsertImage(enable: Boolean) {
        mImageLayout?.visibility = if (enable) VISIBLE else GONE
    }

    /**
     * 允许字体大小[AztecToolbar]
     *
     * @param enable 是否允许
     */
    fun enableFontSize(enable: Boolean) {
        (aztec.toolbar as AztecToolbar).findViewById<View>(R.id.format_bar_button_heading).visibility =
            if (enable) VISIBLE else GONE
    }

    /**
     * 允许粗体[AztecToolbar]
     *
     * @param enable 是否允许
     */
    fun enableFontBold(enable: Boolean) {
        (aztec.toolbar as AztecToolbar).findViewById<View>(R.id.format_bar_button_bold).visibility =
            if (enable) VISIBLE else GONE
    }

    /**
     * 允许斜体[AztecToolbar]
     *
     * @param enable 是否允许
     */
    fun enableFontItalics(enable: Boolean) {
        (aztec.toolbar as AztecToolbar).findViewById<View>(R.id.format_bar_button_italic).visibility =
            if (enable) VISIBLE else GONE
    }

    /**
     * 允许下划线[AztecToolbar]
     *
     * @param enable 是否允许
     */
    fun enableFontUnderline(enable: Boolean) {
        (aztec.toolbar as AztecToolbar).findViewById<View>(R.id.format_bar_button_underline).visibility =
            if (enable) VISIBLE else GONE
    }

    /**
     * 允许删除线[AztecToolbar]
     *
     * @param enable 是否允许
     */
    fun enableFontStrikethrough(enable: Boolean) {
        (aztec.toolbar as AztecToolbar).findViewById<View>(R.id.format_bar_button_strikethrough).visibility =
            if (enable) VISIBLE else GONE
    }

    /**
     * 允许居左[AztecToolbar]
     *
     * @param enable 是否允许
     */
    fun enableFontAlignLeft(enable: Boolean) {
        (aztec.toolbar as AztecToolbar).findViewById<View>(R.id.format_bar_button_align_left).visibility =
            if (enable) VISIBLE else GONE
    }

    /**
     * 允许居中[AztecToolbar]
     *
     * @param enable 是否允许
     */
    fun enableFontAlignCenter(enable: Boolean) {
        (aztec.toolbar as AztecToolbar).findViewById<View>(R.id.format_bar_button_align_center).visibility =
            if (enable) VISIBLE else GONE
    }

    /**
     * 允许居右[AztecToolbar]
     *
     * @param enable 是否允许
     */
    fun enableFontAlignRight(enable: Boolean) {
        (aztec.toolbar as AztecToolbar).findViewById<View>(R.id.format_bar_button_align_right).visibility =
            if (enable) VISIBLE else GONE
    }

    /**
     * 允许显示整个toolbar
     *
     * @param enable 是否允许
     */
    fun enableTooBar(enable: Boolean) {
        (aztec.toolbar as AztecToolbar).visibility = if (enable) VISIBLE else GONE
    }

    /**
     * 获取富文本实例
     *
     * @return AztecText
     */
    val editText: EditText get() {
        // Exposes the visual editor, not the source view, so text changes made through it apply to
        // the visual content.
        return aztec.visualEditor
    }


}
