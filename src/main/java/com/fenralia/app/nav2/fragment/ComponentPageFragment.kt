/*
 * Shows a nav page as a vertical list of server components. initOther builds the adapter with the
 * catalog argument, wires up the list and the pull-to-refresh layout, then calls load. load asks
 * DataInvokeUtil.componentList for the page and passes this fragment as the callback, so each
 * round ends in Suceess, Failure or otherData, and each of them finishes the refresh. A successful
 * answer replaces the adapter's rows, while a failed one leaves the old rows in place. f5 and gun
 * let the toolbar start a reload or jump back to the top.
 */
package com.fenralia.app.nav2.fragment

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.adapter.RecyclerAdapterImplFkInnerComponent
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.fbnavsk.initFStyle
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.component.Component39Holder
import com.fenralia.app.newsmodule.adaptor.component.Component43Holder
import com.fenralia.app.reslib.enums.ToolBarActionF5OrTop
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.view.XSmartRefreshLayout
import android.view.LayoutInflater

/**
 * A nav page made of the server's components (api/component/list of the navigate): each
 * component is a row of RecyclerAdapterImplFkInnerComponent; pulling down loads them again.
 */
class ComponentPageFragment : HqySBFragment(), ToolBarActionF5OrTop, LoadNetworkBack<BaseMessageReciver> {
    private var refresh: XSmartRefreshLayout? = null
    private var list: RecyclerView? = null
    var adapter: ComponentPageAdapter? = null

    override fun getLayoutResID() = R.layout.component_page

    override fun initOther() {
        val catalog = fragmentArguments.getParcelable<CatalogItem>("catalog")
        adapter = ComponentPageAdapter(requireContext()).also { it.catalogItem = catalog }
        list = findViewById<RecyclerView>(R.id.component_list).also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
            // The tag lets code that holds only the RecyclerView reach this page.
            it.setTag(R.id.topLevelNav, this)
        }
        refresh = findViewById(R.id.refreshLayout)
        // Each pull reloads the whole component list; the callbacks, not this listener, end the
        // refresh.
        refresh?.setOnRefreshListener { load() }
        initFStyle(refresh, null)
        load()
    }

    private fun load() {
        val catalog = fragmentArguments.getParcelable<CatalogItem>("catalog")
        // The navigate's id wins, and the catalog's id is used only when the page has no navigate.
        DataInvokeUtil.componentList(nid ?: catalog?.id, this, BaseMessageReciver())
    }

    override fun Suceess(result: BaseMessageReciver) {
        refresh?.finishRefresh()
        // Without a "data" array the answer is ignored and the current rows stay.
        val array = result.orginData?.optJSONArray("data") ?: return
        // Entries that are not JSON objects are skipped, but each parsed item keeps its index in
        // the raw array: for [object, "x", object] the two items get 0 and 2.
        val items = (0 until array.length()).mapNotNull { i -> array.optJSONObject(i)?.let { ComponentItem.parse(it, i) } }
        adapter?.setList(items, false)
    }

    override fun Failure(obj: Any?) {
        // Both failure paths only end the pull as unsuccessful; the rows on screen are kept.
        refresh?.finishRefresh(false)
    }

    override fun otherData(msg: String?) {
        refresh?.finishRefresh(false)
    }

    override fun f5() {
        refresh?.autoRefresh()
    }

    override fun gun() {
        handleScroller()
    }

    override fun handleScroller(): Boolean {
        list?.scrollToPosition(0)
        // True only when the list exists, so the caller knows whether a scroll happened.
        return list != null
    }

    /** The component rows, with the notice (39) and text-over-image (43) components as well. */
    class ComponentPageAdapter(context: Context) : RecyclerAdapterImplFkInnerComponent<ComponentItem>(context) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
            // These two view types get their own holders; every other type is left to the base
            // adapter.
            999939 -> Component39Holder.createViewHolder(parent)
            999943 -> Component43Holder(LayoutInflater.from(parent.context).inflate(R.layout.component43, parent, false))
            else -> super.onCreateViewHolder(parent, viewType)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The base binding runs first, and then the two extra holder kinds get the item at
            // this position.
            super.onBindViewHolder(holder, position)
            when (holder) {
                is Component39Holder -> holder.bindViewHolder(getItem(position))
                is Component43Holder -> holder.setViewData(getItem(position))
            }
        }
    }
}
