package com.fenralia.app.newsmodule.utils

import android.content.Context
import android.graphics.Color
import androidx.core.util.Pair
import com.fenralia.app.reslib.model.SecondNavigate

/* The look of a navigate's second-level tabs, from its config (second_navigate); white on the main colour by default. */

private fun color(value: String?, default: Int): Int =
    try { if (value.isNullOrEmpty()) default else Color.parseColor(value) } catch (e: IllegalArgumentException) { default }

/**
 * A size of zero or less counts as unset and takes the default, then dp is multiplied by density.
 * Example: gap 0 at density 3 gives 20 × 3 = 60 px.
 */
private fun px(context: Context, dp: Float, defaultDp: Float): Float =
    (if (dp > 0) dp else defaultDp) * context.resources.displayMetrics.density

/** The indicator line's colour. */
fun getIndicatorLineColor(context: Context, sn: SecondNavigate?): Int = color(sn?.line_color, Color.WHITE)

/** The tab titles' colours: normal, selected. */
fun getTabLayoutStateColor(context: Context, sn: SecondNavigate?): Pair<Int, Int> =
    Pair(color(sn?.font_color, 0xB3FFFFFF.toInt()), color(sn?.select_font_color, Color.WHITE))

/** The gap between tab titles, px. */
fun getTableIndicatorGap(context: Context, sn: SecondNavigate?): Int = px(context, sn?.gap ?: 0f, 20f).toInt()

/** The tab titles' text size, px. */
fun getTableIndicatorTextSize(context: Context, sn: SecondNavigate?): Float = px(context, sn?.font_size ?: 0f, 15f)

/** The selected tab title's text size, px. */
fun getTableIndicatorScaleTextSize(context: Context, sn: SecondNavigate?): Float = px(context, sn?.select_font_size ?: 0f, 17f)
