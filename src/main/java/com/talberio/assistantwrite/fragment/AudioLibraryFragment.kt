/*
 * Shows one page of an audio library in a RecyclerView built in code and lets the user pick a row.
 * newInstance stores the url and page in the arguments, onCreateView builds the list and starts
 * load, and load fills audios from the server. The adapter reads audios and the picked index
 * directly. A tap highlights the row and hands the audio to the activity if it implements
 * OnAudioSelectListener.
 */
package com.talberio.assistantwrite.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils
import com.google.gson.Gson
import com.talberio.assistantwrite.R
import com.talberio.assistantwrite.bean.Audio
import io.reactivex.disposables.Disposable

/**
 * A page of an audio library: the audios at its url ({"state", "data": {"meta": [audio]}}, from
 * the page given), a tap picks one for the host (OnAudioSelectListener).
 */
class AudioLibraryFragment : Fragment() {
    private val audios = ArrayList<Audio>()
    /**
     * Index in audios of the highlighted row; -1 means no row is highlighted.
     */
    private var picked = -1
    /**
     * Kept so that onDestroyView can cancel a request that is still in flight.
     */
    private var request: Disposable? = null

    companion object {
        @JvmStatic
        fun newInstance(position: Int, url: String, page: Int) = AudioLibraryFragment().apply {
            arguments = Bundle().apply {
                putInt("position", position)
                putString("url", url)
                putInt("page", page)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        list.id = R.id.audioList
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(inflater.inflate(R.layout.audio_library_item, parent, false)) {}

            override fun getItemCount() = audios.size

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val audio = audios[position]
                holder.itemView.findViewById<TextView>(R.id.audioTitle).text = audio.title
                holder.itemView.findViewById<TextView>(R.id.audioDuration).text = audio.duration
                // Each bind decides the row's colour, so a recycled row never keeps an old
                // highlight.
                holder.itemView.setBackgroundColor(if (position == picked) Color.parseColor("#FFE3F1FA") else Color.WHITE)
                holder.itemView.setOnClickListener {
                    picked = holder.adapterPosition
                    // A full refresh repaints both the newly picked row and the one picked before.
                    notifyDataSetChanged()
                    (activity as? OnAudioSelectListener)?.onSelected(audios[picked])
                }
            }
        }
        load(list)
        return list
    }

    private fun load(list: RecyclerView) {
        val args = requireArguments()
        // The url must be in the arguments, as newInstance puts it; the reply passes through
        // RxUtils.schedulersTransformer before either callback runs, and on error a toast shows
        // only while the fragment still has a context.
        request = DataInvokeUtil.getLanmeLorApi().getUrl(args.getString("url")!!, args.getInt("page"))
                .compose(RxUtils.schedulersTransformer())
                .subscribe({ json ->
                    val meta = json.optJSONObject("data")?.optJSONArray("meta")
                    // Each successful reply replaces the whole list; a reply without data.meta
                    // leaves it empty.
                    audios.clear()
                    if (meta != null) audios.addAll(Gson().fromJson(meta.toString(), Array<Audio>::class.java))
                    list.adapter?.notifyDataSetChanged()
                }, { context?.let { Toast.makeText(it, "加载失败", Toast.LENGTH_SHORT).show() } })
    }

    override fun onDestroyView() {
        // Disposing here drops the reply of a request made for this view, so neither callback runs
        // after the view is gone.
        request?.dispose()
        super.onDestroyView()
    }
}
