/*
 * Builds a shareable poster by loading a background image, fitting it to the parent's size, and
 * laying extra views over it at rectangles given in image pixels. loadPosterImage starts the load
 * with this view as listener, and success(drawable) adds the scaled background and calls
 * showPosterView. showPosterView converts each PointView in pointView to view pixels with
 * scaleValue, then creates one child per slot according to its type and tags it with that
 * PointView. onLayout reads each tag and places the child at the slot's corners, offset by the
 * background image's left and top. pointView must be filled before the image finishes loading, or
 * no overlays are created.
 */
package com.fenralia.app.newsmodule.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.comment.ShareCommentItem
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * 分享海报生成
 */
public class PosterShareView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) :
        RelativeLayout(context, attrs, defStyleAttr), GlideUtils.GlideLoadListener {

    /**
     * Background image added in success; its left and top are the origin for every overlay placed
     * in onLayout, and 0 is used while it is null.
     */
    var bgImage: ImageView? = null
    override fun success() {
    }

    /**
     * Overlay slots whose corners tlP and brP start in image pixels; showPosterView rewrites them
     * in place to view pixels and replaces a type 5 entry with two entries.
     */
    var pointView: MutableList<PointView>? = null
    override fun failed() {
    }


    var posterDrawable: Drawable? = null

    /**
     * Receives the loaded background and rebuilds all children, so overlays from an earlier load
     * are dropped before new ones are added.
     */
    override fun success(drawable: Drawable?) {
        drawable?.apply {
            removeAllViews()
            val sourceWidth = intrinsicWidth
            val sourceHeight = intrinsicHeight

            posterDrawable = this

            val imageView = createImageView()

            val ruleParams = LayoutParams(-1, -1)
            ruleParams.addRule(CENTER_IN_PARENT)

            (parent as ViewGroup).apply {
                // The space available inside the parent's padding, taken from its last measure
                // pass.
                val parentWidth = this.measuredWidth - paddingStart - paddingEnd
                val parentHeight = this.measuredHeight - paddingTop - paddingBottom


                // Shrinks the image only when it is larger than that space; otherwise scaleValue
                // keeps its current value, 1.0 unless changed. Example: source 1200x600 in a
                // 1000x800 space, only the width is too large, so scaleValue = 1000/1200 ≈ 0.833
                // and the image is laid out at 1000x500.
                if (sourceHeight > parentHeight && sourceWidth > parentWidth) {
                    scaleValue = parentHeight * 1.0f / sourceHeight * 1.0f
                } else if (sourceHeight > parentHeight) {
                    scaleValue = parentHeight * 1.0f / sourceHeight * 1.0f
                } else if (sourceWidth > parentWidth) {
                    scaleValue = parentWidth * 1.0f / sourceWidth * 1.0f
                }
                ruleParams.width = (sourceWidth * scaleValue).toInt()
                ruleParams.height = (sourceHeight * scaleValue).toInt()

            }
            imageView.setImageDrawable(this)
            addView(imageView, ruleParams)

            bgImage = imageView

            // Must run after scaleValue is set, because the overlay slots are scaled by it.
            showPosterView()

            setOnClickListener {
                AutoTrackerAgent.onViewClick(it)
                onPosterClick(it)
            }
        }
    }

    private fun onPosterClick(it: View) {

    }

    /**
     * Scales every slot, splits a comment slot into a user row and a text row, then adds one child
     * view per slot according to its type.
     */
    fun showPosterView() {
        pointView?.apply {
            forEach {
                // Truncates toward zero, so a slot edge at 301 with scale 0.5 lands on 150.
                it.tlP.x = (it.tlP.x * scaleValue).toInt()
                it.tlP.y = (it.tlP.y * scaleValue).toInt()

                it.brP.x = (it.brP.x * scaleValue).toInt()
                it.brP.y = (it.brP.y * scaleValue).toInt()
            }
        }

        var commentPoint: PointView? = null

        // If several slots have type 5, only the last one is split.
        pointView?.forEach {
            if (it.type == 5) {
                commentPoint = it
            }
        }

        var commentItem: PointView? = null
        var userItem: PointView? = null

        if (commentPoint != null) {
            // 注意 如果是评论类型(5) 需要做额外处理，分两块 1用户 2 评论
            val ttP = Point(commentPoint!!.tlP.x, commentPoint!!.tlP.y)
            // The user row runs from the slot's top-left corner down by the dime34 size and across
            // the slot's full width; the comment text fills the rest of the slot below it.
            val tLP = Point(commentPoint!!.brP.x, commentPoint!!.tlP.y + resources.getDimensionPixelSize(R.dimen.dime34))

            val blP = Point(commentPoint!!.tlP.x, tLP.y)
            val brP = Point(commentPoint!!.brP.x, commentPoint!!.brP.y)
            // The value must be a ShareCommentItem with a non-null comment, or the cast or the !!
            // throws.
            val commentValue = (commentPoint!!.value as ShareCommentItem).comment
            commentItem = PointView(blP, brP, 4, commentValue!!)


            val commentProValue = commentPoint!!.value
            userItem = PointView(ttP, tLP, 6, commentProValue!!)

            pointView?.remove(commentPoint)

            pointView?.add(commentItem!!)
            pointView?.add(userItem!!)
        }

        // Types: 2 large end-aligned text, 4 small text, 3 bitmap or QR code, 1 image loaded from
        // a URL, 6 user avatar and nickname, 7 layout resource id, 8 an existing View. Any other
        // type gets no child.
        pointView?.forEach {
            val itemWidth = it.brP.x - it.tlP.x
            val itemHeight = it.brP.y - it.tlP.y
            val itemParams = LayoutParams(itemWidth, itemHeight)
            if (it.type == 2 || it.type == 4) {
                val textView = createTextView()
                // The tag is what onLayout uses to find the child's slot; children without it are
                // left where RelativeLayout put them.
                textView.setTag(R.id.recyclerItemData, it)
                textView.text = it.value.toString()
                if (it.type == 2) {
                    textView.gravity = Gravity.END
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.sp_18))
                } else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.sp_12))
                }

                textView.maxHeight = itemParams.height
                addView(textView, itemParams)
            } else if (it.type == 3) {
                var imageView: ImageView? = null
                imageView = createImageView()
                imageView.setTag(R.id.recyclerItemData, it)
                addView(imageView, itemParams)
                // The image view is added at once with no content, and the bitmap is set later on
                // the UI thread.
                doAsync {
                    // A Bitmap value is shown as it is; a link becomes its QR code, drawn off the
                    // main thread at the slot's size. An empty value leaves the image empty.
                    val bitmap = it.value as? Bitmap ?: it.value?.toString()?.takeIf { s -> s.isNotEmpty() }
                        ?.let { link -> qrCode(link, itemWidth, itemHeight) }
                    uiThread { imageView?.setImageBitmap(bitmap) }
                }
            } else if (it.type == 1) {
                var imageView: ImageView? = null
                imageView = createImageView()

                imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                imageView.setTag(R.id.recyclerItemData, it)
                addView(imageView, itemParams)

                // The load result is set on this slot's own image view; failures leave it empty.
                GlideUtils.loadUrl(it.value.toString(), context, true, object : GlideUtils.GlideLoadListener {
                    override fun success(drawable: Drawable?) {
                        imageView?.setImageDrawable(drawable)
                    }

                    override fun failed() {

                    }

                    override fun success() {

                    }

                })
            } else if (it.type == 6) {
                val contentView = LayoutInflater.from(context).inflate(R.layout.comment_shareposter_content, null)
                val commentItem = it.value as ShareCommentItem

                val userHead = contentView.findViewById<ImageView>(R.id.userHead)
                val nickView = contentView.findViewById<TextView>(R.id.nickName)

                GlideUtils.loadUrl(commentItem.userIcon, userHead, null, null, false, true, null, true)
                nickView.text = commentItem.userName

                contentView.setTag(R.id.recyclerItemData, it)
                addView(contentView, itemParams)
            } else if (it.type == 7) {
                if (it.value != null && it.value is Int) {
                    // The value is taken as a layout resource id and inflated with no parent, so
                    // the slot's params decide its size.
                    val contentView = LayoutInflater.from(context).inflate(it.value as Int, null)
                    contentView.setTag(R.id.recyclerItemData, it)
                    addView(contentView, itemParams)
                }
            } else if (it.type == 8) {
                // A View that already has a parent would throw when added here.
                if (it.value != null && it.value is View) {
                    val contentView = it.value as View
                    contentView.setTag(R.id.recyclerItemData, it)
                    addView(contentView, itemParams)
                }
            }
        }
    }



    /**
     * Factor from image pixels to view pixels, set in success and applied to the slots in
     * showPosterView.
     */
    var scaleValue: Float = 1.0f


    fun createTextView(): TextView {
        val textView = TextView(context)
        textView.setTextColor(Color.BLACK)
        textView.ellipsize = TextUtils.TruncateAt.END
        return textView
    }

    fun createImageView(): ImageView {
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        return imageView
    }

    /** The link's QR code, black on white, width by height pixels. */
    private fun qrCode(link: String, width: Int, height: Int): Bitmap {
        // The encoder may return a matrix larger than requested, and the bitmap takes the matrix's
        // size.
        val matrix = QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, width, height)
        val bitmap = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.RGB_565)
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) {
            bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        }
        return bitmap
    }

    /**
     * Clears the poster, records the URL and starts the background load; the rest of the build
     * happens in success.
     */
    fun loadPosterImage(url: String = "https://img.zcool.cn/community/01075c5a71ac12a80120a1235b8390.jpg@1280w_1l_2o_100sh.jpg") {
        removeAllViews()
        this.url = url

        GlideUtils.loadUrl(url, context, true, this)
    }

    var url: String? = null


    /**
     * Runs the normal layout first, then moves each tagged child to its slot, so the slot
     * positions override the layout params.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (visibility == View.GONE) {
            return
        }


        val childCount_loop = childCount

        for (index in 0 until childCount_loop) {
            val childView = getChildAt(index)


            val childViewData = childView.getTag(R.id.recyclerItemData) as PointView?

            if (childView.visibility == View.GONE) {
                continue
            }

            if (childViewData != null) {
                // Background's top-left corner inside this view; slot coordinates are relative to
                // it.
                val startLeft = bgImage?.left ?: 0
                val startRight = bgImage?.top ?: 0

                val left = startLeft + childViewData.tlP.x
                val top = startRight + childViewData.tlP.y

                val right = startLeft + childViewData.brP.x
                val bottom = startRight + childViewData.brP.y

                childView.layout(left, top, right, bottom)

                if (childView is TextView) {
                    val layout = childView.layout
                    val lineCount = childView.lineCount

                    for (line in 0 until lineCount) {
                        if (layout.getLineBottom(line) < bottom - top) {
                        } else {
                            if (line > 0) {
                                childView.maxLines = line
                            } else {
                                childView.maxLines = 1
                            }
                            break
                        }
                    }

                    Log.w("APPTAG", "childView:${childView}")

                }
            }

        }
    }
}
