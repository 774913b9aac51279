/*
 * Shows a plain list of titles in the second floor's RecyclerView and refills it from
 * DataInvokeUtil.secondFloor each time load() runs. setCatalog should come before load(), or the
 * request carries a null catalog id. The adapter and the load callback share the titles list, and
 * each reply that has a data array replaces the list whole.
 */
package com.fenralia.app.fbnavsk

import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.reslib.util.DataInvokeUtil

/**
 * The second floor's list: the content that the navigate's page has for its second floor
 * (DataInvokeUtil.secondFloor), loaded each time the floor opens.
 */
class SpecialEffectDataUtils(private val recyclerView: RecyclerView?, private val nid: String?) {
    private var catalog: CatalogItem? = null
    private val titles = ArrayList<String>()

    init {
        recyclerView?.layoutManager = LinearLayoutManager(recyclerView?.context)
        recyclerView?.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                    // 16 dp in pixels: at density 2.75 that is 44 px on each side.
                    val pad = (16 * resources.displayMetrics.density).toInt()
                    setPadding(pad, pad, pad, pad)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = titles[position]
            }

            override fun getItemCount() = titles.size
        }
    }

    fun setCatalog(catalog: CatalogItem?) {
        this.catalog = catalog
    }

    fun load() {
        DataInvokeUtil.secondFloor(nid, catalog?.id, object : LoadNetworkBack<BaseMessageReciver> {
            override fun Suceess(t: BaseMessageReciver) {
                // A reply without a data array returns early, so the list keeps what it showed.
                val data = t.orginData?.optJSONArray("data") ?: return
                titles.clear()
                // An entry that is not an object becomes an empty row, so row positions still
                // match the array.
                for (i in 0 until data.length()) titles.add(data.optJSONObject(i)?.optString("title") ?: "")
                recyclerView?.adapter?.notifyDataSetChanged()
            }

            // A failed request leaves the current titles on screen.
            override fun Failure(obj: Any?) {}

            override fun otherData(msg: String?) {}
        }, BaseMessageReciver())
    }
}
