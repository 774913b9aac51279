/*
 * Turns a list of IRecyclerViewComponent rows into a RecyclerView list with many layouts.
 * getItemViewType takes each row's code from getItemType. onCreateViewHolder maps that code to one
 * layout and holder class. onBindViewHolder picks the binding by the holder's class and hands the
 * holder the row's getComponentModel(). The catalogItem field is the one piece of state shared
 * with holders, and several branches copy it into the holder just before its data is set; codes
 * that match no branch get an empty WhiteViewHolder that nothing binds.
 */
package com.fenralia.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torvarex.project.shanshipin.listadpter.ShanShiPinLiveComponent
import com.fenralia.app.model.adaptor.IRecyclerViewComponent
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.adaptor.component.Component19Style
import com.fenralia.app.newsmodule.adaptor.component.Component20Holder
import com.fenralia.app.newsmodule.adaptor.component.Component22Holder
import com.fenralia.app.newsmodule.adaptor.component.Component23Holder
import com.fenralia.app.newsmodule.adaptor.component.Component24Holder
import com.fenralia.app.newsmodule.adaptor.component.Component25Holder
import com.ixnevex.newsmodule.adaptor.component.Component26Holder
import com.fenralia.app.newsmodule.adaptor.component.Component27Holder
import com.fenralia.app.newsmodule.adaptor.component.Component28Holder
import com.fenralia.app.newsmodule.adaptor.component.Component30Holder
import com.fenralia.app.newsmodule.adaptor.component.Component31Holder
import com.fenralia.app.newsmodule.adaptor.component.Component32Holder
import com.fenralia.app.newsmodule.adaptor.component.Component34Holder
import com.fenralia.app.newsmodule.adaptor.component.Component35Holder
import com.fenralia.app.newsmodule.adaptor.component.Component36Holder
import com.fenralia.app.newsmodule.adaptor.component.ComponentSubscribe16Style
import com.fenralia.app.newsmodule.adaptor.component.ComponentSubscribe17Style
import com.fenralia.app.newsmodule.adaptor.component.CptSubscribeSwitchStyle
import com.fenralia.app.newsmodule.adaptor.component.EqualbannerHodler
import com.fenralia.app.newsmodule.adaptor.component.GonggeHolder
import com.fenralia.app.newsmodule.adaptor.component.Groupingpalacehodler
import com.fenralia.app.newsmodule.adaptor.component.ScrollbroadcasStyletHolder
import com.fenralia.app.newsmodule.adaptor.component.ScrollbroadcastHolder

/**
 * T is bound to IRecyclerViewComponent because each row is asked for getItemType when a layout is
 * chosen and for getComponentModel when it is bound.
 */
open class RecyclerAdapterImplFkInnerComponent<T : IRecyclerViewComponent>(context: Context) : BaseRecyclerAdapterX<T>(context) {
    /**
     * Starts null and is read at bind time, not at creation. It is copied into the holders for
     * codes 99999, 999910, 99991–99993, 999916, 999917 and 999922–999926, so it should be set
     * before rows bind; rows bound earlier keep the old value until they are bound again. Holders
     * for 999919–999921 and for 999927 onward never receive it here.
     */
    var catalogItem: CatalogItem? = null

    /**
     * 按组件类型创建对应的子视图
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every branch inflates with attachToRoot false, so RecyclerView attaches the view itself
        // while the parent still supplies layout params. The listed codes skip 999918 and 999933,
        // so a row reporting either of these, or any other unlisted code, lands in else.
        when (viewType) {
            // ScrollbroadcasStyletHolder here and ScrollbroadcastHolder under 999910 use different
            // layouts, but onBindViewHolder binds the two classes in the same way.
            99999 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.ass_scrollbraadcaststly,
                    parent, false)
                return ScrollbroadcasStyletHolder(view)
            }
            999910 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.ass_scrollbraadcast,
                    parent, false)
                return ScrollbroadcastHolder(view)
            }

            99991 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.assenbly_viewpager,
                    parent, false)
                return GonggeHolder(view)
            }

            99992 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.assembly_gongge,
                    parent, false)
                return Groupingpalacehodler(view)
            }

            99993 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.assembly_equalbanner,
                    parent, false)
                return EqualbannerHodler(view)
            }
            999916 -> {
                val inflate =
                    LayoutInflater.from(context).inflate(R.layout.component_subcribe16, parent, false)
                return ComponentSubscribe16Style(inflate)
            }
            999917 -> {
                val inflate =
                    LayoutInflater.from(context).inflate(R.layout.component_subcribe17, parent, false)
                return ComponentSubscribe17Style(inflate)
            }
            999919 -> {
                val inflate =
                    LayoutInflater.from(context).inflate(R.layout.componenttype19, parent, false)
                return Component19Style(inflate)
            }
            999920 -> {
                val inflate =
                    LayoutInflater.from(context).inflate(R.layout.componenttype20, parent, false)
                return Component20Holder(inflate)
            }
            999921 -> {
                val inflate =
                    LayoutInflater.from(context).inflate(R.layout.cpt_sub_switch_style, parent, false)
                return CptSubscribeSwitchStyle(inflate)
            }

            999922 -> {
                val inflate =
                    LayoutInflater.from(context).inflate(R.layout.component_type22, parent, false)
                return Component22Holder(inflate)
            }
            999923 -> {
                val inflate =
                    LayoutInflater.from(context).inflate(R.layout.component_type23, parent, false)
                return Component23Holder(inflate)
            }
            999924 -> {
                val inflate =
                    LayoutInflater.from(context).inflate(R.layout.component_type24, parent, false)
                return Component24Holder(inflate)
            }
            999925 -> {
                val inflate =
                    LayoutInflater.from(context).inflate(R.layout.component_type25, parent, false)
                return Component25Holder(inflate)
            }
            999926 -> {
                val inflate =
                    LayoutInflater.from(context).inflate(R.layout.component_type26, parent, false)
                return Component26Holder(inflate)
            }
            999927 -> {
                val inflate =
                    LayoutInflater.from(context).inflate(R.layout.component27, parent, false)
                return Component27Holder(inflate)
            }
            999928 -> {
                val inflate =
                    LayoutInflater.from(context).inflate(R.layout.component28, parent, false)
                return Component28Holder(inflate)
            }
            // Code 999929 returns ShanShiPinLiveComponent from another package, and
            // onBindViewHolder binds it through bindViewHolder like the numbered holders around
            // it.
            999929 -> {
                val inflate =
                    LayoutInflater.from(context).inflate(R.layout.component29, parent, false)
                return ShanShiPinLiveComponent(inflate)
            }
            999930 -> {
                val inflate =
                    LayoutInflater.from(context).inflate(R.layout.component30, parent, false)
                return Component30Holder(inflate)
            }
            999931 -> {
                val inflate =
                    LayoutInflater.from(context).inflate(R.layout.component31, parent, false)
                return Component31Holder(inflate)
            }
            999932 -> {
                val inflate =
                    LayoutInflater.from(context).inflate(R.layout.component32, parent, false)
                return Component32Holder(inflate)
            }
            999934 -> {
                val inflate =
                    LayoutInflater.from(context).inflate(R.layout.component34, parent, false)
                return Component34Holder(inflate)
            }
            999935 -> {
                val inflate =
                    LayoutInflater.from(context).inflate(R.layout.component35, parent, false)
                return Component35Holder(inflate)
            }
            999936 -> {
                val inflate =
                    LayoutInflater.from(context).inflate(R.layout.component36, parent, false)
                return Component36Holder(inflate)
            }
            else -> {
                // Fallback for unknown codes: the empty-title layout goes in a WhiteViewHolder,
                // which no branch in onBindViewHolder matches, so the row shows only what that
                // layout holds.
                val inflate = LayoutInflater.from(context).inflate(R.layout.aappfactory_album_groupemptytitle, parent,
                        false)
                return WhiteViewHolder(inflate)
            }
        }
    }

    /**
     * 获取订阅节点16型号的子数据并且绑定数据
     */
    fun showSubscribe16Data(componentSubscribe16Style: ComponentSubscribe16Style, index: Int) {
        // Called by onBindViewHolder for 999916 holders. It sets catalogItem first, so the
        // holder's catalogItem is already current when setViewHolderData runs; the let block only
        // names the non-null model as it and runs once.
        val let: ComponentItem = getItem(index).getComponentModel()
        let.let {
            componentSubscribe16Style.catalogItem = catalogItem
            componentSubscribe16Style.setViewHolderData(it)
        }
    }

    /**
     * 获取订阅节点17型号的子数据并且绑定数据
     */
    fun showSubscribe17Data(componentSubscribe17Style: ComponentSubscribe17Style, index: Int) {
        // Same steps as showSubscribe16Data, for the 999917 holder.
        val let: ComponentItem = getItem(index).getComponentModel()
        let.let {
            componentSubscribe17Style.catalogItem = catalogItem
            componentSubscribe17Style.setViewHolderData(it)
        }
    }

    /**
     * 获取cpt型子节点19
     */
    fun setCPType19Data(component19Style: Component19Style, index: Int) {
        // Unlike the subscribe helpers, this hands the holder only the model through setData and
        // does not pass catalogItem.
        val cptComponent: ComponentItem = getItem(index).getComponentModel()
        component19Style.setData(cptComponent)
    }

    /**
     * 获取cpt型子节点21
     */
    fun setSptSubSwitchData(cptSubscribeSwitchStyle: CptSubscribeSwitchStyle, index: Int) {
        // Used for code 999921; it passes the row's model to setViewHolderData without
        // catalogItem.
        val cptComponent: ComponentItem = getItem(index).getComponentModel()
        cptSubscribeSwitchStyle.setViewHolderData(cptComponent)
    }

    /**
     * 获取cpt型子节点20
     */
    fun setCPType20Data(component20Holder: Component20Holder, index: Int) {
        // Used for code 999920; it binds through bindViewHolder rather than setViewHolderData,
        // without catalogItem.
        val cptComponent: ComponentItem = getItem(index).getComponentModel()
        component20Holder.bindViewHolder(cptComponent)
    }

    /**
     * Binds each holder that onCreateViewHolder makes with its row's component.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Base binding runs before the holder-specific branch, for every holder including
        // WhiteViewHolder.
        super.onBindViewHolder(holder, position)

        // Branches are chosen by the holder's class, not by the view type code, so a new code
        // needs a branch in onCreateViewHolder and a branch here for its holder class. A holder
        // with no branch is left as created. RecyclerView reuses a holder only for the same view
        // type, so the class seen here always agrees with the row's code.
        when (holder) {
            is ScrollbroadcastHolder -> {//滚动推文1
                // Set before the data so the holder's catalogItem matches this adapter's when
                // setViewHolderData runs; every branch that passes catalogItem keeps this order.
                holder.catalogItem = catalogItem
                holder.setViewHolderData(getItem(position).getComponentModel())
            }
            is ScrollbroadcasStyletHolder -> {
                holder.catalogItem = catalogItem
                holder.setViewHolderData(getItem(position).getComponentModel())
            }
            is GonggeHolder -> {
                holder.catalogItem = catalogItem
                holder.setViewHolderData(getItem(position).getComponentModel())

            }
            is EqualbannerHodler -> {
                holder.catalogItem = catalogItem
                holder.setViewHolderData(getItem(position).getComponentModel())
            }
            is Groupingpalacehodler -> {
                holder.catalogItem = catalogItem
                holder.setViewHolderData(getItem(position).getComponentModel())
            }
            is ComponentSubscribe16Style -> {
                showSubscribe16Data(holder, position)
            }
            is ComponentSubscribe17Style -> {
                showSubscribe17Data(holder, position)
            }
            is Component19Style -> {
                setCPType19Data(holder, position)
            }
            is Component20Holder -> {
                setCPType20Data(holder, position)
            }
            is CptSubscribeSwitchStyle -> {
                setSptSubSwitchData(holder, position)
            }
            is Component22Holder -> {
                holder.catalogItem = catalogItem
                holder.setViewHolderData(getItem(position).getComponentModel())
            }
            is Component23Holder -> {
                holder.catalogItem = catalogItem
                val let: ComponentItem = getItem(position).getComponentModel()
                holder.setViewHolderData(let)
            }
            is Component24Holder -> {
                holder.catalogItem = catalogItem
                val let: ComponentItem = getItem(position).getComponentModel()
                holder.setViewHolderData(let)
            }
            is Component25Holder -> {
                holder.catalogItem = catalogItem
                holder.bindViewHolder(getItem(position).getComponentModel())
            }
            is Component26Holder -> {
                holder.catalogItem = catalogItem
                val let: ComponentItem = getItem(position).getComponentModel()
                holder.bindViewHolder(let)
            }
            is Component27Holder -> {
                // Each of the remaining holders is bound through its own method. 999934 and 999935
                // use setViewHolderData, and 999927–999932 and 999936 use bindViewHolder.
                val let: ComponentItem = getItem(position).getComponentModel()
                holder.bindViewHolder(let)
            }
            is Component28Holder -> holder.bindViewHolder(getItem(position).getComponentModel())
            is ShanShiPinLiveComponent -> holder.bindViewHolder(getItem(position).getComponentModel())
            is Component30Holder -> holder.bindViewHolder(getItem(position).getComponentModel())
            is Component31Holder -> holder.bindViewHolder(getItem(position).getComponentModel())
            is Component32Holder -> holder.bindViewHolder(getItem(position).getComponentModel())
            is Component34Holder -> holder.setViewHolderData(getItem(position).getComponentModel())
            is Component35Holder -> holder.setViewHolderData(getItem(position).getComponentModel())
            is Component36Holder -> holder.bindViewHolder(getItem(position).getComponentModel())
        }
    }

    /**
     * Returns whatever the row reports. A value missing from onCreateViewHolder's codes still
     * produces a row, but as the blank fallback. For example, a row returning 999920 gets a
     * componenttype20 view in a Component20Holder, and onBindViewHolder then routes it to
     * setCPType20Data.
     */
    override fun getItemViewType(position: Int): Int {
        val component = getItem(position)
        return component.getItemType()
    }

    /**
     * Plain holder with no fields, created by the else branch for codes that have no layout.
     */
    class WhiteViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
