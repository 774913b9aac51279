/*
 * A single shared object drives a draggable floating player that reads a news article aloud.
 * show() builds the float through EasyFloat, binds its views and registers a broadcast receiver,
 * and dismissing the float unregisters that receiver. Play, pause and replay requests go to the
 * playback services as intents carrying an "Action" code. Progress and completion come back
 * through the receiver callbacks, which update the time label and notify every registered
 * PlayerStatusListener. A countdown in curTime packs the float up unless touches, drags or
 * checkbox changes keep resetting it, and openState tells the close button whether to stop
 * playback or reopen the float.
 */
package com.utils.read

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.broadcast.AudioVodBroadcast
import com.fenralia.app.newsmodule.service.AudioLivePlayService
import com.fenralia.app.newsmodule.service.AudioVodPlayService
import com.fenralia.app.newsmodule.service.servicenotification.MediaNotificationManager
import com.fenralia.app.newsmodule.utils.KillMusicUtils
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent
import java.util.Timer
import java.util.TimerTask

/**
 * The constructor is private, so instances come only from getInstance, which passes it the
 * application context.
 */
class ReadNewsObject private constructor(val context: Context) : CompoundButton.OnCheckedChangeListener,
    AudioVodBroadcast.AudioVodBroad, View.OnClickListener {
    /**
     * Both values are in whole seconds, set by updateCurrentTime from millisecond extras.
     */
    var playPosition: Int = 0
    var duration: Int = 0
    var article: ArticleItem? = null
    var openArticleId :Long = 0
    /**
     * The touch-down point, compared on ACTION_UP to detect a leftward swipe.
     */
    var downX: Float = 0f
    var downY: Float = 0f
    
    var srcUrl: String = "http://media.example/plug/down/up2.php/4961961.mp3"
    var broadcast: AudioVodBroadcast? = null
    /**
     * Seconds left before auto-collapse. It is decremented before the zero test and the first tick
     * runs at once, so starting from 5 the ticks at 0, 1, 2, 3 and 4 s bring it to zero about four
     * seconds after a reset.
     */
    private var curTime = 5
    private var mTimer: Timer? = null
    private var mTimerTask: TimerTask? = null
    private var rootView: View? = null
    private var trans = 0f
    private var mContainer: View? = null
    private var mTitleText: TextView? = null
    private var mTimeText: TextView? = null
    private var mCloseView: ImageView? = null

    /**
     * A checked box means playing. Its changes are routed to onCheckedChanged.
     */
    var mPlayCheckBox: CheckBox? = null
    /**
     * While true, checking the box replays from the start instead of resuming.
     */
    var isCompleted = false
    var isPause = false

    interface PlayerStatusListener{
        fun onAudioComplete()
        fun onAudioPause()
        fun onAudioResume()
        fun onAudioRePlay()
        fun onTimeProgress(duration:Int, current:Int)
    }

    /**
     * Entries may be null and every dispatch uses a safe call. Adding the same listener twice
     * makes it fire twice, and remove drops only its first occurrence.
     */
    var listeners: MutableList<PlayerStatusListener?> = mutableListOf()

    internal fun resetCurTime() {
        curTime = 5
    }

    fun addListener(listener:PlayerStatusListener?) {
        listeners.add(listener)
    }


    fun removeListener(listener:PlayerStatusListener?) {
        listeners.remove(listener)
    }

    /**
     * True while the float is expanded and false once it is packed up to the side.
     */
    private var openState = true
        set(value) {
            field = value
        }

    companion object {
        const val AUDIO_FLOAT_TAG = "AUDIO_READ_NEWS"
        private var instance: ReadNewsObject? = null
        fun getInstance(context: Context): ReadNewsObject {
            if (instance == null) {
                // The application context is stored, so the singleton outlives any single screen
                // without holding one.
                instance = ReadNewsObject(context.applicationContext)
            }

            return instance!!
        }
    }

    /**
     * Caches the float's views, wires this object as their listener, marks the float as open and
     * starts the countdown.
     */
    private fun bindView(rootView: View): ReadNewsObject {
        with(rootView) {
            this@ReadNewsObject.rootView = this
            trans = resources.getDimension(R.dimen.dimen181)
            mContainer = findViewById(R.id.mContainer)
            mTitleText = findViewById(R.id.mTitleText)
            mTimeText = findViewById(R.id.mTimeText)
            mPlayCheckBox = findViewById(R.id.mPlayCheckBox)
            findViewById<ImageView>(R.id.mCloseView).also {
                mCloseView = it
            }?.setOnClickListener(this@ReadNewsObject)

            mPlayCheckBox?.setOnCheckedChangeListener(this@ReadNewsObject)
            mTitleText?.setOnClickListener(this@ReadNewsObject)
            mTimeText?.setOnClickListener(this@ReadNewsObject)
            openState = true
            resetTimeTask()
        }
        return this
    }

    private fun registerReceiver(){
        val filter = IntentFilter()
        filter.addAction("AudioVod_UpdateTime")// 更新时间
        filter.addAction("AudioVodComplete")
        filter.addAction("toggle_vod_audio")
        broadcast = AudioVodBroadcast()
        // From API 33 the receiver is registered as not exported, so only broadcasts from within
        // the app reach it.
        if (android.os.Build.VERSION.SDK_INT >= 33) context.registerReceiver(broadcast, filter, Context.RECEIVER_NOT_EXPORTED) else context.registerReceiver(broadcast, filter)
        broadcast!!.isRegits = true;
        // The broadcast forwards its three actions to this object's AudioVodBroad callbacks.
        broadcast!!.audioLiveBroadHanlder = this
    }

    internal fun unRegisterReceiver(){
        // Clearing broadcast makes a second call do nothing instead of unregistering twice.
        broadcast?.let {
            context.unregisterReceiver(it)
            broadcast = null
        }
    }

    override fun onClick(v: View) {
        AutoTrackerAgent.onViewClick(v)
        when (v) {
            // When expanded, close stops everything and tells listeners playback completed. When
            // packed up, the same button reopens the float.
            mCloseView -> {
                if (openState) {
                    article = null
                    EasyFloat.dismissAppFloat(AUDIO_FLOAT_TAG)
                    KillMusicUtils.stopAudioPlay(v.context)
                    for (listener in listeners)
                    listener?.onAudioComplete()
                } else {
                    open()
                }

            }
            else -> {
                // The title and time labels open the article screen. If no article is set, the id
                // and title extras are null.
                EasyFloat.hideAppFloat(AUDIO_FLOAT_TAG)
                var intent = Intent(v.context, ReadNewsActivity::class.java)
                // The float's views hold the application context, which starts a screen only as a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("NEWS_ID", article?.id)
                intent.putExtra("NEWS_TITLE", article?.title)
                v.context?.startActivity(intent)
            }
        }

    }

    override fun onCheckedChanged(view: CompoundButton, check: Boolean) {
        when (view) {
            mPlayCheckBox -> {
                // Any checkbox change counts as activity and restarts the countdown.
                resetCurTime()
                if (!isCompleted) {
                    var intent = Intent();
                    intent.setClass(view.context, AudioVodPlayService::class.java);
                    if (check) {
                        intent.putExtra("Action", 3);
                        isPause = false
                        for (listener in listeners)
                            listener?.onAudioResume()
                    } else {
                        intent.putExtra("Action", 2);
                        isPause = true
                        for (listener in listeners)
                            listener?.onAudioPause()
                    }
                    view.context.startService(intent);
                } else {
                    // After completion, only a check acts, and it restarts playback. An uncheck,
                    // such as the one audioComplete makes, sends nothing.
                    if (check) {
                        isCompleted = false
                        rePlay()
                        for (listener in listeners)
                            listener?.onAudioRePlay()
                    }
                }
            }
            else -> {
            }
        }

    }

    private fun initTimerTask() {
        mTimer = Timer()
        mTimerTask = object : TimerTask() {
            // counts down once a second and collapses the float when it reaches zero
            override fun run() {
                if (--curTime == 0) {
                    mTimer?.let {
                        it.cancel()
                        mTimer = null
                    }

                    mTimerTask?.let {
                        it.cancel()
                        mTimerTask = null
                    }
                    // run executes on the Timer thread, so close, which touches views and
                    // EasyFloat, is posted to the view's thread.
                    rootView?.post {
                        close()
                    }
                }
            }
        }
        mTimer?.schedule(mTimerTask, 0, 1000)
    }

    internal fun close() {
        // The guard makes repeated calls harmless. The icon swap marks the button as an open
        // control for onClick.
        if (openState) {
            openState = false
            EasyFloat.packUp(AUDIO_FLOAT_TAG)
            mCloseView?.setImageResource(R.drawable.read_news_open_ico)
        }
    }

    private fun open() {
        if (!openState) {
            openState = true
            EasyFloat.open(AUDIO_FLOAT_TAG)
            mCloseView?.setImageResource(R.drawable.read_news_close_ico)
            // Reopening restarts the countdown, so the float collapses again after a spell of no
            // touches.
            resetTimeTask()
        }
    }

    internal fun resetTimeTask() {
        curTime = 5
        // If a timer is already running, only the counter is reset. One is created only after the
        // previous one cancelled itself at zero.
        if (mTimer == null)
            initTimerTask()
    }

    /**
     * Formats seconds as mm:ss and drops whole hours. For example, 3725 gives 3725 % 3600 / 60 =
     * 2, shown as "02", and 3725 % 60 = 5, shown as "05", so the result is "02:05".
     */
    private fun getTime(time: Int): String {
        var sb = StringBuilder()
        var i = time % 3600 / 60
        sb.append(if (i < 10) "0$i" else i)
        sb.append(":")
        i = time % 60
        sb.append(if (i < 10) "0$i" else i)
        return sb.toString()
    }

    override fun updateCurrentTime(intent: Intent?) {
        if (intent == null) return
        with(intent) {
            // This local shadows the countdown field, which stays unchanged. A "time" of 65400 ms
            // becomes 65 s and is shown as "01:05" by integer division.
            var curTime = getLongExtra("time", 0).div(1000).toInt()
            var total = getLongExtra("total", 0).div(1000).toInt()
            duration = total
            playPosition = curTime
            mTimeText?.text = getTime(curTime) + "/" + getTime(total)

            for (listener in listeners) {
                listener?.onTimeProgress(total, curTime)
            }
        }

    }

    override fun seekComplete() {

    }

    override fun audioComplete(intent: Intent?) {
        playPosition = 0;
        // isCompleted is set before the box is unchecked, so the resulting onCheckedChanged takes
        // the completed branch and sends no pause request.
        isCompleted = true

        mPlayCheckBox?.isChecked = false
        isPause = false

        for (listener in listeners)
            listener?.onAudioComplete()
    }

    override fun togglePauseAudio(intent: Intent?) {

    }

    /**
     * 设置article item
     */
    fun setArticleItem(article: ArticleItem) {
        this.article = article
        // If the float has not been shown yet, mTitleText is null. show() copies the title when it
        // binds the layout.
        mTitleText?.text = article.title
    }

    fun show() {
        // Returning early on an already visible float prevents a second layout bind and a
        // duplicate receiver registration.
        if (EasyFloat.appFloatIsShow(AUDIO_FLOAT_TAG))
            return
        EasyFloat.with(context)
            .setTag(AUDIO_FLOAT_TAG)
            .setLocation(0, 1000)
            .setLayout(R.layout.layout_read_news_player)
            { view ->
                bindView(view)
                mTitleText?.text = article?.title
                // The receiver is registered each time the layout is created and is paired with
                // the unregister in dismiss.
                registerReceiver()
            }
            .setDragEnable(true)
            .setSidePattern(SidePattern.LEFT)
            .setShowPattern(ShowPattern.FOREGROUND)
            .registerCallback {
                touchEvent { _, motionEvent ->
                    when (motionEvent.action) {
                        MotionEvent.ACTION_DOWN -> {
                            downX = motionEvent.x
                            downY = motionEvent.y
                        }
                        // A release left of the press, with more horizontal than vertical travel,
                        // packs the float up. For example, a press at (200,50) and release at
                        // (120,70) gives 80 > 20, so it collapses.
                        MotionEvent.ACTION_UP -> {
                            var currentX = motionEvent.x
                            var currentY = motionEvent.y
                            // edge left
                            if (downX > currentX) {
                                // interception horizontal movement
                                if (Math.abs(downX - currentX) > Math.abs(downY - currentY)) {
                                    // The 100 ms delay lets the touch sequence finish before the
                                    // float packs up.
                                    EasyFloat.getAppFloatView(AUDIO_FLOAT_TAG)!!.postDelayed({ close() }, 100)
                                }
                            }
                        }

                    }
                }
                dismiss {
                    unRegisterReceiver()
                }
                // Dragging keeps the countdown full, and dragEnd restarts it if the timer had
                // stopped.
                drag { _, _ ->
                    resetCurTime()
                }
                dragEnd {
                    resetTimeTask()
                }
            }
            .show()
    }

    public fun play() {
        KillMusicUtils.hideFloatWin(context)
        isCompleted = false
        // The listener is detached so this programmatic check does not send a resume request or
        // notify listeners. It is reattached right after.
        mPlayCheckBox?.setOnCheckedChangeListener(null)
        mPlayCheckBox?.isChecked = true
        mPlayCheckBox?.setOnCheckedChangeListener(this)
        var intent = Intent();
        intent.putExtra("Action", 4);
        intent.setClass(context, AudioLivePlayService::class.java);
        context.startService(intent);
        rePlay()
    }

    private fun rePlay() {
        var intent = Intent();
        intent.putExtra("Action", 7);
        var url = article?.text_audio_url
        Log.e("MMMMMM", "===> ${url}")
        intent.putExtra("url", url);
        intent.putExtra("audioType", MediaNotificationManager.TYPE_IMAGE_TEXT);
        // These fields are cleared on the shared article object itself, not on a copy, so every
        // holder of it sees them as null from now on.
        article?.orginData = null
        article?.orginDataObject = null
        article?.content = null
        intent.putExtra("data", article) // news data
        intent.setClass(context, AudioVodPlayService::class.java)
        context.startService(intent);
    }

}
