// Stand-in for EasyFloat (not served): a working app float on the WindowManager, kept by tag. It
// inflates the layout, drags with the finger, reports touch, drag and dismiss, and can be hidden,
// packed up to the side and opened again.
package com.lzf.easyfloat

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern

class EasyFloat private constructor(private val context: Context) {
    private var tag = "default"
    private var x = 0
    private var y = 0
    private var layoutId = 0
    private var invokeView: ((View) -> Unit)? = null
    private var dragEnable = true
    private val callbacks = Callbacks()

    class Callbacks {
        internal var touchEvent: ((View, MotionEvent) -> Unit)? = null
        internal var drag: ((View, MotionEvent) -> Unit)? = null
        internal var dragEnd: ((View) -> Unit)? = null
        internal var dismiss: (() -> Unit)? = null
        fun touchEvent(call: (View, MotionEvent) -> Unit) { touchEvent = call }
        fun drag(call: (View, MotionEvent) -> Unit) { drag = call }
        fun dragEnd(call: (View) -> Unit) { dragEnd = call }
        fun dismiss(call: () -> Unit) { dismiss = call }
    }

    private class Shown(val view: View, val params: WindowManager.LayoutParams, val callbacks: Callbacks)

    fun setTag(tag: String) = apply { this.tag = tag }
    fun setLocation(x: Int, y: Int) = apply { this.x = x; this.y = y }
    fun setLayout(layoutId: Int, invokeView: ((View) -> Unit)? = null) = apply {
        this.layoutId = layoutId
        this.invokeView = invokeView
    }
    fun setDragEnable(enable: Boolean) = apply { dragEnable = enable }
    /**
     * The side pattern is ignored, so the float stays wherever the drag left it, unlike EasyFloat,
     * which uses this pattern to place it against a side, for example the nearer edge after a
     * drag.
     */
    fun setSidePattern(pattern: SidePattern) = this
    /**
     * The show pattern is ignored, so the float stays up over every activity and while the app is
     * in the background, until it is hidden or dismissed; EasyFloat shows or hides it by this
     * pattern.
     */
    fun setShowPattern(pattern: ShowPattern) = this
    fun registerCallback(builder: Callbacks.() -> Unit) = apply { callbacks.builder() }

    @SuppressLint("ClickableViewAccessibility")
    fun show() {
        floats[tag]?.let { it.view.visibility = View.VISIBLE; return }
        val view = LayoutInflater.from(context).inflate(layoutId, null)
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
        )
        params.gravity = Gravity.START or Gravity.TOP
        params.x = x
        params.y = y
        val shown = Shown(view, params, callbacks)
        var lastX = 0f
        var lastY = 0f
        view.setOnTouchListener { v, event ->
            callbacks.touchEvent?.invoke(v, event)
            if (!dragEnable) return@setOnTouchListener false
            when (event.action) {
                MotionEvent.ACTION_DOWN -> { lastX = event.rawX; lastY = event.rawY }
                MotionEvent.ACTION_MOVE -> {
                    params.x += (event.rawX - lastX).toInt()
                    params.y += (event.rawY - lastY).toInt()
                    lastX = event.rawX
                    lastY = event.rawY
                    windowManager(context).updateViewLayout(view, params)
                    callbacks.drag?.invoke(v, event)
                }
                MotionEvent.ACTION_UP -> callbacks.dragEnd?.invoke(v)
            }
            false
        }
        floats[tag] = shown
        windowManager(context).addView(view, params)
        invokeView?.invoke(view)
    }

    companion object {
        private val floats = LinkedHashMap<String, Shown>()

        private fun windowManager(context: Context) =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        @JvmStatic
        fun with(context: Context) = EasyFloat(context)

        @JvmStatic
        fun appFloatIsShow(tag: String?): Boolean = floats[tag]?.view?.visibility == View.VISIBLE

        @JvmStatic
        fun getAppFloatView(tag: String?): View? = floats[tag]?.view

        @JvmStatic
        fun hideAppFloat(tag: String?) {
            floats[tag]?.view?.visibility = View.GONE
        }

        @JvmStatic
        fun showAppFloat(tag: String?) {
            floats[tag]?.view?.visibility = View.VISIBLE
        }

        /** Moves the float to the left edge, with only its last fifth on the screen. */
        @JvmStatic
        fun packUp(tag: String?) {
            val shown = floats[tag] ?: return
            shown.view.translationX = -shown.view.width * 0.8f
        }

        @JvmStatic
        fun open(tag: String?) {
            floats[tag]?.view?.translationX = 0f
        }

        @JvmStatic
        fun dismissAppFloat(tag: String?) {
            val shown = floats.remove(tag) ?: return
            windowManager(shown.view.context).removeView(shown.view)
            shown.callbacks.dismiss?.invoke()
        }
    }
}
