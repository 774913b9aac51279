/*
 * Draws an audio bar of fixed height into a bitmap drawable, writes an upright copy of a turned
 * picture into the cache, and hides the soft keyboard. The three helpers share no state. Each one
 * takes what it needs from the context or view it is passed.
 */
package com.torvarex.richeditor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.FileOutputStream

/**
 * The editor's helpers: the audio bar drawn into the text, pictures turned upright, the keyboard.
 */
object EditorUtils {

    /** A bar as wide as the editor with the audio's title and length. */
    @JvmStatic
    fun createAudioSpanDrawable(context: Context, width: Int, title: String, time: String): Drawable {
        // The bar is 56 dp high, so at density 2.0 it is 112 px. The floor of 1 here, and the one
        // on width, keep createBitmap from getting a zero size.
        val height = (56 * context.resources.displayMetrics.density).toInt().coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.parseColor("#FFF2F2F2"))
        // Text size is a third of the height, and so is the left inset of both lines: at 112 px
        // both are about 37 px.
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF333333"); textSize = height / 3f }
        // Baselines sit at half the height and at 0.85 of it: for 112 px the title is at 56 and
        // the time at about 95.
        canvas.drawText(title, height / 3f, height / 2f, paint)
        paint.color = Color.parseColor("#FF999999")
        canvas.drawText(time, height / 3f, height * 0.85f, paint)
        // The bounds use the raw width, not the coerced one, so a width of 0 gives empty bounds
        // over a bitmap that is 1 px wide.
        return BitmapDrawable(context.resources, bitmap).apply { setBounds(0, 0, width, height) }
    }

    /** The picture's path, or of an upright copy in the cache when its EXIF says it is turned. */
    @JvmStatic
    fun resetDirection(context: Context, path: String): String {
        // A missing file or unreadable EXIF falls to 0 degrees, which returns the path untouched.
        val degrees = try {
            when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        } catch (e: Exception) {
            0
        }
        if (degrees == 0) return path
        // If the file cannot be decoded, the original path comes back instead of an error.
        val bitmap = BitmapFactory.decodeFile(path) ?: return path
        val upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(degrees.toFloat()) }, true)
        // The copy's name is "upright_" plus the source file name, so a later call for a file with
        // the same name overwrites the earlier copy.
        val out = File(context.cacheDir, "upright_" + File(path).name)
        // The copy is always written as JPEG at quality 90, whatever the source format was.
        FileOutputStream(out).use { upright.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return out.absolutePath
    }

    @JvmStatic
    fun hideKeyboard(view: View) {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }
}
