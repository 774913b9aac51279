package com.torvarex.project.shanshipin.activity

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.LiveProgramListReciver
import com.fenralia.app.newsmodule.utils.VideoLiveProgramListInvoker
import com.ixnevex.newsmodule.R
import com.torvarex.project.shanshipin.widget.ProgramListPopWindow

/**
 * The live channel's programme guide (the live component's "节目单"): ProgramListPopWindow over a
 * clear screen, its days from the channel's guide (extras "vid", "before_days", "next_days",
 * "articleItem", "channelName"). Closing the popup closes the screen.
 */
class PopActivity : AppCompatActivity() {
    var popWindow: ProgramListPopWindow? = null
    private var invoker: VideoLiveProgramListInvoker? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pop)
        val articleItem = intent.getParcelableExtra<ArticleItem>("articleItem")
        val channelName = intent.getStringExtra("channelName")
        val pop = ProgramListPopWindow(this, null, channelName)
        popWindow = pop
        // Any dismissal, by a tap outside or by back, finishes the screen.
        pop.setOnDismissListener { finish() }
        findViewById<View>(R.id.pop_root).setOnClickListener { pop.dismiss() }
        invoker = VideoLiveProgramListInvoker(object : DataInvokeCallBack<LiveProgramListReciver> {
            override fun success(data: LiveProgramListReciver) {
                // Without articleItem the guide is never filled and the popup stays empty.
                if (articleItem != null) pop.setProgramList(data.programListItems, channelName, articleItem)
            }

            override fun fault(data: Any?) {
            }
        })
        invoker?.getLiveVideoProgramList(intent.getStringExtra("vid"),
            intent.getIntExtra("before_days", 0), intent.getIntExtra("next_days", 0))
        // Posted so the popup shows once the window is attached; skipped when the screen is
        // already finishing.
        window.decorView.post { if (!isFinishing) pop.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0) }
    }

    /** The popup's guide fragment is this screen's: its container is found in the popup's view. */
    override fun <T : View?> findViewById(id: Int): T {
        // Falls back to the popup's views when the screen's layout lacks the id; null if neither
        // has it.
        return super.findViewById<T>(id) ?: popWindow?.contentView?.findViewById<T>(id) as T
    }

    override fun onDestroy() {
        invoker?.destory()
        // The listener comes off first so this dismissal does not call finish again.
        popWindow?.setOnDismissListener(null)
        popWindow?.dismiss()
        super.onDestroy()
    }
}
