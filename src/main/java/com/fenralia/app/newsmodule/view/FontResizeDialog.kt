/*
 * A dialog for picking the article font size with a FontResizeView slider. Tapping the background
 * area or the cancel view dismisses it. The optional listener is handed straight to the slider,
 * which reports changes to it. setXXX makes the window full width and the status bar transparent,
 * and it runs in the constructor, in onCreate and in show. Each show moves the slider to the level
 * stored in AppConfig.
 */
package com.fenralia.app.newsmodule.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.fenralia.app.appfactory.cache.AppConfig
import com.fenralia.app.assembly.views.FontResizeView
import com.fenralia.app.newsmodule.R
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent

class FontResizeDialog : Dialog {
    var listener: FontResizeView.OnFontChangeListener? = null
    var appConfig: AppConfig
    var fontSizeCtl: FontResizeView

    constructor(context: Context, listener: FontResizeView.OnFontChangeListener? = null) : super(
        context,
        R.style.ProgressDialogStyle
    ) {
        this.listener = listener
        setContentView(R.layout.font_resize_dialog)
        appConfig = AppConfig(context)
        fontSizeCtl = findViewById(R.id.fontSizeCtl)

        val clickBgView = findViewById<View>(R.id.clickBgView)
        clickBgView?.setOnClickListener {
            AutoTrackerAgent.onViewClick(it)
            dismiss()
        }
        val cancel = findViewById<View>(R.id.cancel)
        cancel?.setOnClickListener {
            AutoTrackerAgent.onViewClick(it)
            dismiss()
        }
        // The listener may be null, in which case the slider has no one to report changes to.
        fontSizeCtl.setOnFontChangeListener(this.listener)

        setXXX()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setXXX()
    }

    fun setXXX() {
        // Skips the change if there is no window. Otherwise it rewrites the attributes with
        // MATCH_PARENT width, then sets the status bar.
        if (window != null && window!!.attributes != null) {
            val localLayoutParams = window!!.attributes
            localLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            window!!.attributes = localLayoutParams
            setTranslucentStatus()
        }
    }

    fun setTranslucentStatus() {
        // On API 21 and later the status bar colour is set to transparent. Older versions get the
        // translucent-status flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window!!.statusBarColor = Color.TRANSPARENT
        } else {
            window!!.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

    }

    override fun show() {
        super.show()
        this.setXXX()
        // Resets the slider on every show, so reopening the dialog starts from the stored
        // detailFontScaleLevel.
        fontSizeCtl.setSliderGrade(appConfig.detailFontScaleLevel)
    }
}
