// Stand-in for the WordPress utils (not served): scales a bitmap to fit a size.
package org.wordpress.android.util

import android.graphics.Bitmap

object ImageUtils {
    @JvmStatic
    fun getScaledBitmapAtLongestSide(bitmap: Bitmap?, targetSize: Int): Bitmap? {
        if (bitmap == null || targetSize <= 0 || (bitmap.width <= targetSize && bitmap.height <= targetSize)) return bitmap
        val scale = targetSize.toFloat() / maxOf(bitmap.width, bitmap.height)
        return Bitmap.createScaledBitmap(bitmap, maxOf(1, (bitmap.width * scale).toInt()), maxOf(1, (bitmap.height * scale).toInt()), true)
    }
}
