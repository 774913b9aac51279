/*
 * Shows the day-by-day program schedule of a live audio stream, with a play/pause control for the
 * audio service and a share button. onCreate reads the extras, fills the header and requests the
 * schedule; ProgramListCallBack.success then stores the days in programListItems and hands them to
 * the date adapter with a selected day. onInitSelect, the DataInitCall hook given to the date
 * adapter through setCall, and date clicks both index programListItems by position, so they rely
 * on success having run first. The bound AudioLivePlayService binder is used only to read the play
 * state. Toggling and choosing a program go out as local broadcasts.
 */
package com.fenralia.app.newsmodule.activity

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.views.GlideRoundTransform
import com.fenralia.app.model.activity.SwipeBackFragmentActivity
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.news.LiveProgramListReciver
import com.fenralia.app.model.news.ProgramListItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.interfaces.DataInitCall
import com.fenralia.app.newsmodule.service.AbsAudioPlayService
import com.fenralia.app.newsmodule.service.AudioLivePlayService
import com.fenralia.app.newsmodule.utils.ShareGridPopUtils
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.utils.VideoLiveProgramListInvoker
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale

class ChatLiveProgressListActivity : SwipeBackFragmentActivity(), DataInitCall {
    var articleItem: ArticleItem? = null
    /**
     * Millisecond timestamps from the extras. They are copied into the program adapter on creation
     * and on each day change, and a positive startLong also decides which day is selected once the
     * schedule arrives.
     */
    var startLong: Long = 0L
    var endLong: Long = 0L

    var liveProgramListInvoker: VideoLiveProgramListInvoker? = null
    /**
     * One entry per day, set from the same list given to the date adapter, so a date position is
     * also an index here. It stays empty until success runs.
     */
    var programListItems: List<LiveProgramListReciver.ProgramWeekItem> = ArrayList()
    private var proAdapter: ChatLiveProgramListAdapter? = null
    private var dateAdapter: ChatLiveProgramDateAdapter? = null
    var programListCallBack: ProgramListCallBack? = null
    /**
     * Starts from the isPlay extra and is later refreshed from the binder after a toggle. It only
     * decides which icon is shown.
     */
    var isPlay=true

    /**
     * Non-null only while the service is connected. The toggle click does nothing while it is
     * null.
     */
    private var serviceBinder: AbsAudioPlayService.AudioPlayBinder?=null
    private val audioServiceConnect = object:ServiceConnection{
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            serviceBinder = service as AbsAudioPlayService.AudioPlayBinder
        }
        override fun onServiceDisconnected(name: ComponentName) {
            serviceBinder = null
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.chat_live_progress_activity
    }

    override fun getStatusBarColor(): Int {
        // Uses the same COLOR extra that onCreate paints on the background, so the status bar and
        // the backdrop match.
        return intent.extras!!.getInt("COLOR")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        articleItem = intent.extras?.getParcelable("data")
        val color = intent.extras!!.getInt("COLOR")
        isPlay = intent.extras!!.getBoolean("isPlay")
        startLong = intent.extras!!.getLong("START_LONG")
        endLong = intent.extras!!.getLong("END_LONG")

        findViewById<ImageView>(R.id.bgImage).setBackgroundColor(color)
        GlideUtils.loadUrl(articleItem?.logo,findViewById<ImageView>(R.id.logo),null,
                AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),false,false, GlideRoundTransform(this,12f) )
        GlideUtils.loadUrl(articleItem?.logo,findViewById<ImageView>(R.id.playingLogo),null,
                AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),false,false, GlideRoundTransform(this,12f) )
        findViewById<TextView>(R.id.audioTitle).text = articleItem?.title
        findViewById<TextView>(R.id.audioTitleB).text = articleItem?.title
        findViewById<TextView>(R.id.anchor).text = "主播："+articleItem?.Author
        findViewById<TextView>(R.id.summary).text = articleItem?.summary
        findViewById<TextView>(R.id.source).text = "来源："+articleItem?.referName
        findViewById<TextView>(R.id.sourceB).text = "来源："+articleItem?.referName

        val callBack = ProgramListCallBack()
        programListCallBack = callBack
        liveProgramListInvoker = VideoLiveProgramListInvoker(callBack)
        // The result comes back asynchronously through ProgramListCallBack.success or fault.
        liveProgramListInvoker?.getLiveVideoProgramList(articleItem?.vid)

        findViewById<ImageView>(R.id.backBtn).setOnClickListener {this.finish() }

        val intent = Intent(this, AudioLivePlayService::class.java)
        // BIND_AUTO_CREATE creates the service if it is not running. The binding is released in
        // onDestroy.
        bindService(intent,audioServiceConnect,Context.BIND_AUTO_CREATE)

        findViewById<RecyclerView>(R.id.programDateList).layoutManager = ViewUtils.generateRecyclerLinearLayoutManager(this,false)
        dateAdapter = ChatLiveProgramDateAdapter(this)
        dateAdapter!!.setCall(this)
        findViewById<RecyclerView>(R.id.programDateList).adapter = dateAdapter
        // Picking a different day swaps the program list to that day and reapplies the time
        // window. Tapping the day that is already selected changes nothing.
        dateAdapter!!.setItemClickListener{index, _, _ ->
            if(index!=dateAdapter!!.selectedIndex){
                dateAdapter!!.selectedIndex = index
                proAdapter?.data = programListItems[index].programList
                proAdapter?.startLong = startLong
                proAdapter?.endLong = endLong
                proAdapter?.notifyDataSetChanged()
            }
        }
        findViewById<RecyclerView>(R.id.programList).layoutManager = LinearLayoutManager(this)
        proAdapter = ChatLiveProgramListAdapter(this, AppFactoryGlobalConfig.getAppServerConfigInfo(this).mainColor)
        proAdapter!!.startLong = startLong
        proAdapter!!.endLong = endLong
        findViewById<RecyclerView>(R.id.programList).adapter = proAdapter
        proAdapter!!.setItemClickListener{index, _, _ ->
            val item = proAdapter!!.getItem(index)
            // Programs that are not yet due only show a toast. Any other program is broadcast as
            // PlayAction and the screen closes, leaving playback to whoever receives the
            // broadcast.
            if(ProgramListItem.GuideItemState.COMING_SOON == ProgramListItem.getItemState(item)){
                ToastUtil.show(this,"还没到播放时间")
                return@setItemClickListener
            }
            val intent = Intent()
            intent.action="PlayAction"
            // The cast throws ClassCastException if the item is not Serializable.
            intent.putExtra("data",item as Serializable)
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
            this.finish()
        }

        // The icon shows the action available: play while paused, pause while playing.
        if(!isPlay){
            findViewById<ImageView>(R.id.image_toggle_audio_play).setImageResource(R.drawable.chat_audio_play)
        }else{
            findViewById<ImageView>(R.id.image_toggle_audio_play).setImageResource(R.drawable.chat_audio_pause)
        }
        findViewById<ImageView>(R.id.image_toggle_audio_play).setOnClickListener {
            if(serviceBinder!=null){
                val intent2 = Intent()
                intent2.action="ToggleAction"
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent2)
                // Tapping is blocked until the delayed read below runs, so a second toggle cannot
                // be sent before the icon reflects the first.
                findViewById<ImageView>(R.id.image_toggle_audio_play).isClickable=false
                // read the play state back once the service has handled the toggle
                findViewById<ImageView>(R.id.image_toggle_audio_play).postDelayed({
                    findViewById<ImageView>(R.id.image_toggle_audio_play).isClickable=true
                    isPlay = serviceBinder!!.isPlay()
                    if(!isPlay){
                        findViewById<ImageView>(R.id.image_toggle_audio_play).setImageResource(R.drawable.chat_audio_play)
                    }else{
                        findViewById<ImageView>(R.id.image_toggle_audio_play).setImageResource(R.drawable.chat_audio_pause)
                    }
                },300)
            }
        }

        findViewById<View>(R.id.shareBtn).setOnClickListener {
            ShareGridPopUtils.show(this,articleItem,CatalogItem(),false,false,window.decorView)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the bindService call in onCreate.
        unbindService(audioServiceConnect)
    }

    /**
     * Shows the chosen day's programs and scrolls to a LIVE entry. Unlike a date click, it does
     * not reapply startLong and endLong. The loop does not stop at the first match, so if entries
     * 2 and 5 are both LIVE, the last scroll call, to 5, sets the target.
     */
    override fun onInitSelect(position: Int) {
        proAdapter?.data = programListItems[position].programList
        proAdapter?.notifyDataSetChanged()
        if(programListItems[position].programList!=null && programListItems[position].programList!!.isNotEmpty()){
            for (i in programListItems[position].programList!!.indices){
                val programListItem = programListItems[position].programList!![i]
                if(ProgramListItem.getItemState(programListItem) == ProgramListItem.GuideItemState.LIVE){
                    findViewById<RecyclerView?>(R.id.programList)?.smoothScrollToPosition(i)
                }
            }
        }
    }
    inner class ProgramListCallBack : DataInvokeCallBack<LiveProgramListReciver> {
        /**
         * An empty schedule only produces a toast and leaves the date list unfilled. Otherwise the
         * selected day is given as a yyyyMMdd string, formatted in the device time zone.
         */
        override fun success(data: LiveProgramListReciver) {
            programListItems = data.programListItems
            if (programListItems.isEmpty()) {
                ToastUtil.showCustomView(
                    this@ChatLiveProgressListActivity,
                    R.string.no_audioprogramlist
                )
            } else {
                dateAdapter?.data = data.programListItems
                // With startLong 0, today's date is selected. With a positive startLong, the day
                // containing that instant is selected instead.
                var currentdate = SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(System.currentTimeMillis())
                if (startLong > 0) {
                    currentdate = SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(startLong)
                }
                dateAdapter?.selectedDay = currentdate
            }
        }

        /**
         * A failure is only logged, so both lists stay empty and no message is shown.
         */
        override fun fault(data: Any) {
            Log.d(TAG, "get audio live programlist failed:$data")
        }
    }
}
