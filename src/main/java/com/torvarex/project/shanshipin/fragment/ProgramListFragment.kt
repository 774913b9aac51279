/*
 * Shows a program guide list in which tapping a live or replay entry asks for a playback URL and
 * passes it on. initView restores the list and article from the arguments if needed, builds the
 * callback and invoker pair, finds the live entry, reads the CDN setting and review URL from the
 * article's stream JSON, and then sets up the list. A tap sends reviewUrl, a code derived from the
 * CDN setting, and the entry's start and end times to the invoker. The answer comes back through
 * LivePlayBackUrlReciver, which posts a ProgramClick on EventBus or shows a toast. setUrl runs
 * before the list gets its click listener, so taps always see the values it sets.
 */
package com.torvarex.project.shanshipin.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvarex.project.shanshipin.bean.ProgramClick
import com.torvarex.project.shanshipin.listadpter.ProgramAdapter
import com.torvarex.project.shanshipin.widget.CenterLayoutManager
import com.fenralia.app.assembly.util.DateParse
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.cloud.ijkplayersdk.auth.URLAuth
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.news.ProgramListItem
import com.ixnevex.newsmodule.R
import com.fenralia.app.newsmodule.utils.LiveMediaPlayBackInvoker
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.utils.VideoAddressGet
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.util.Date

class ProgramListFragment : BaseFragment() {
    val programAdapter = ProgramAdapter(R.layout.item_program_list)
    /**
     * Index of the entry the list scrolls to; it stays 0 when no entry is LIVE.
     */
    var livePos = 0
    var livePlayBackUrlReciver: LivePlayBackUrlReciver? = null
    var liveMediaPlayBackInvoker: LiveMediaPlayBackInvoker? = null
    /**
     * setProgramList replaces the contents of this list in place and keeps the same list object.
     */
    var programList = ArrayList<ProgramListItem>()
    /**
     * Stays empty when the stream JSON has no address entries.
     */
    var reviewUrl: String = ""
    var cdn = ""
    var articleItem: ArticleItem? = null

    override fun getLayoutResID(): Int {
        return R.layout.fragment_program_list
    }

    fun setProgramList(dataList: List<ProgramListItem>) {
        programList.clear()
        programList.addAll(dataList)
    }

    companion object {
        /**
         * Sets the list and article before the view exists, because initView reads both and setUrl
         * dereferences articleItem with !!. Both also go into the arguments, from which a fragment
         * that the system re-creates takes them back.
         */
        fun getInstance(dataList: List<ProgramListItem>,articleItem: ArticleItem): ProgramListFragment {
            val programListFragment = ProgramListFragment()
            programListFragment.programList.clear()
            programListFragment.programList.addAll(dataList)
            programListFragment.articleItem = articleItem
            programListFragment.arguments = Bundle().apply {
                putSerializable("programList", ArrayList(dataList))
                putParcelable("articleItem", articleItem)
            }
            return programListFragment
        }

    }

    /**
     * A null articleItem means the fields set by getInstance were not kept, so both the article
     * and the list are read back from the arguments.
     */
    override fun initView() {
        if (articleItem == null) {
            articleItem = arguments?.getParcelable("articleItem")
            (arguments?.getSerializable("programList") as? List<ProgramListItem>)?.let { setProgramList(it) }
        }
        livePlayBackUrlReciver = LivePlayBackUrlReciver()
        liveMediaPlayBackInvoker = LiveMediaPlayBackInvoker(livePlayBackUrlReciver)
        // livePos is ready before setRecycler schedules the scroll to it.
        getLivsPos()
        setUrl()
        setRecycler()
    }

    /**
     * Scans every entry, so when several are LIVE the last one wins. For example, five entries
     * with only index 3 LIVE give livePos 3.
     */
    private fun getLivsPos() {
        for ((index, _) in programList.withIndex()) {
            if (ProgramListItem.getItemState(programList[index]) == ProgramListItem.GuideItemState.LIVE) {
                livePos = index
            }
        }
    }

    /**
     * Both branches read cdnConfigEncrypt and the reviewUrl of the first address element. An empty
     * address array leaves reviewUrl as it was.
     */
    private fun setUrl() {
        // type 10 keeps its stream info in the audio field, the rest in the video field
        if (articleItem!!.type == 10) {
            val audioObj = JSONObject(articleItem?.audio)
            cdn = audioObj.optString("cdnConfigEncrypt")
            val address = VideoAddressGet.getAddress(audioObj)
            if (address.length() != 0) {
                reviewUrl = address.optJSONObject(0).optString("reviewUrl")
            }
        } else {
            val videoObj = JSONObject(articleItem?.video)
            cdn = videoObj.optString("cdnConfigEncrypt")
            val address = VideoAddressGet.getAddress(videoObj)
            if (address.length() != 0) {
                reviewUrl = address.optJSONObject(0).optString("reviewUrl")
            }
        }

    }

    private fun setRecycler() {
        // 设置布局管理者
        val manager = activity?.let { CenterLayoutManager(it) }
        requireView().findViewById<RecyclerView>(R.id.recycler_program).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.recycler_program).adapter = programAdapter
        // The adapter gets the fragment's own programList.
        programAdapter.setNewData(this.programList)
        getLivsPos()
        // The scroll to livePos runs 200 ms later. If the fragment's view is gone by then, the
        // lambda returns without scrolling.
        requireView().findViewById<RecyclerView>(R.id.recycler_program).postDelayed({
            manager?.smoothScrollToPosition(
                view?.findViewById<RecyclerView>(R.id.recycler_program) ?: return@postDelayed,
                RecyclerView.State(),
                livePos
            )
        }, 200)
        val emptyView =  LayoutInflater.from(activity).inflate(R.layout.empty_new, null, false)
        val noContent = emptyView.findViewById<ImageView>(R.id.imageView)
        // Loads the image from the server config's noContent URL, with the bundled no_content
        // drawable as the last argument.
        GlideUtils.loadUrl(AppFactoryGlobalConfig.getAppServerConfigInfo(activity).noContent,noContent,null,resources.getDrawable(R.drawable.no_content))
        programAdapter.setEmptyView(emptyView)
        programAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter: BaseQuickAdapter<Any?, BaseViewHolder?>, _: View?, position: Int ->
                val item = adapter.getItem(position) as ProgramListItem
                // Only REPLAY and LIVE entries start a request. A tap on an entry in any other
                // state does nothing.
                when (ProgramListItem.getItemState(item)) {
                    ProgramListItem.GuideItemState.REPLAY, ProgramListItem.GuideItemState.LIVE -> {
                        // Start and end are parsed from the entry's text times and sent as epoch
                        // milliseconds.
                        val start: Date = DateParse.parseDate(item.starttime, null)
                        val end: Date = DateParse.parseDate(item.endtime, null)
                        // The cdn value comes from setUrl. The key and iv come from the global
                        // server config.
                        val encrptMode = URLAuth.EncrptMode(
                            cdn,
                            AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key,
                            AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv
                        )
                        liveMediaPlayBackInvoker!!.getLiveUrlPlayBackUrl(
                            reviewUrl,
                            encrptMode?.code ?: "",
                            start.time,
                            end.time
                        )

                    }
                    else -> {
                    }
                }
            }
    }

    inner class LivePlayBackUrlReciver : DataInvokeCallBack<BaseMessageReciver> {
        /**
         * When data.state is false, nothing is shown and no event is posted.
         */
        override fun success(data: BaseMessageReciver) {
            Log.d("TAG", "LivePlayBackUrlReciver success")
            if (data.state) {
                val json = data.orginData.optJSONObject("data")
                if (json == null || TextUtils.isEmpty(json.optString("url"))) {
                    ToastUtil.show(activity, R.string.getplaybackurlerror);
                } else {
                    // The URL is passed on only as a ProgramClick event on the default EventBus.
                    val url = json.optString("url")
                    val programClick = ProgramClick(url)
                    EventBus.getDefault().post(programClick)
                }
            }
        }

        /**
         * A failed request shows the same toast as a response without a url.
         */
        override fun fault(data: Any) {
            ToastUtil.show(activity, R.string.getplaybackurlerror)
        }
    }

    override fun onDestroy() {
        // Releases the invoker created in initView before the base class cleans up.
        liveMediaPlayBackInvoker!!.destory()
        super.onDestroy()
    }
}
