/*
 * Shows one day of a channel's programme guide. updateDate fetches the whole guide through
 * VideoLiveProgramListInvoker only for a new channel or a reload; otherwise it picks the day from
 * the guide it already holds. Both success and fault end in showDay, a fault with an empty guide,
 * so the list is redrawn after each reply. A tap on a replay or live programme is handed to the
 * parent NavigateLiveFragment.
 */
package com.fenralia.app.newsmodule.fragment.navlive

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.LiveProgramListReciver
import com.fenralia.app.model.news.ProgramListItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.VideoLiveProgramListInvoker
import com.torvarex.project.shanshipin.listadpter.ProgramAdapter

/**
 * The live page's programmes of a channel ("VideoId") on a day ("Date", "yyyyMMdd") from the
 * channel's guide; a past or live programme goes to the page (handleReplay).
 */
class NavigateLiveProgramFragment : BaseFragment() {
    val programAdapter = ProgramAdapter(R.layout.item_program_list)
    private var guide: List<LiveProgramListReciver.ProgramWeekItem> = ArrayList()
    private var vid: String? = null
    private var date: String? = null
    private val invoker = VideoLiveProgramListInvoker(object : DataInvokeCallBack<LiveProgramListReciver> {
        override fun success(data: LiveProgramListReciver) {
            guide = data.programListItems
            showDay()
        }

        override fun fault(data: Any?) {
            guide = ArrayList()
            showDay()
        }
    })

    override fun getLayoutResID(): Int = R.layout.fragment_program_list

    override fun initView() {
        val list = findViewById<RecyclerView>(R.id.recycler_program)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = programAdapter
        programAdapter.setOnItemClickListener { _, _, position ->
            val item = programAdapter.getItem(position) ?: return@setOnItemClickListener
            val state = ProgramListItem.getItemState(item)
            // A tap on a programme in any other state does nothing, as does any tap when the
            // parent is not a NavigateLiveFragment.
            if (state == ProgramListItem.GuideItemState.REPLAY || state == ProgramListItem.GuideItemState.LIVE) {
                (parentFragment as? NavigateLiveFragment)?.handleReplay(item)
            }
        }
        // Missing arguments become empty strings, and reload makes this first call fetch the
        // guide.
        updateDate(getFragmentArguments().getString("VideoId") ?: "", getFragmentArguments().getString("Date") ?: "", true)
    }

    /** Shows the day; a new channel (or reload) asks for its guide again. */
    fun updateDate(vid: String, date: String, reload: Boolean = false) {
        // On the first call the stored vid is null, so it differs from any string. While on
        // channel A, updateDate(A, another day) only reselects from the held guide, but
        // updateDate(B, that day) fetches B's guide.
        val newChannel = vid != this.vid
        this.vid = vid
        this.date = date
        if (newChannel || reload) invoker.getLiveVideoProgramList(vid) else showDay()
    }

    private fun showDay() {
        // The first guide entry whose date equals the chosen date supplies the list, copied into a
        // new ArrayList. No match, or a null programList, gives an empty list.
        programAdapter.setNewData(ArrayList(guide.firstOrNull { it.date == date }?.programList ?: emptyList()))
    }

    override fun onDestroy() {
        invoker.destory()
        super.onDestroy()
    }
}
