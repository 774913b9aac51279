/*
 * Renders a ranking block in a component list: a header shown as text, as an image loaded from the
 * title, or hidden; an optional "all ranks" link; and a horizontal RecyclerView of BaoNiaoListItem
 * entries parsed from the component's element JSON. The init block sets up the layout manager,
 * adapter, scaling listener and link click once per holder. setViewHolderData is then called on
 * each bind. It stores the bound item as the link's tag, and onRankAllClick later reads that tag
 * to open BaoLiaoRankActivity. Binding the same instance twice in a row does nothing.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.basenews.ViewHolderBase
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoRankActivity
import com.fenralia.app.newsmodule.fragment.baoliao.adapter.BaoLiaoRankListAdapter
import com.fenralia.app.newsmodule.model.baoliao.list.list.BaoNiaoListItem
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

internal class Component24Holder(itemView: View) : ViewHolderBase(itemView), View.OnClickListener {
  var titleTv: TextView = itemView.findViewById(R.id.text_rank)
  var recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerView)
  var rankAllTv: TextView = itemView.findViewById(R.id.text_all_rank)
  var mAdapter: BaoLiaoRankListAdapter = BaoLiaoRankListAdapter(context)
  var titleImageView = itemView.findViewById<ImageView>(R.id.image_title)
  var contentLyout = itemView.findViewById<RelativeLayout>(R.id.topLayout)
  var containerLayout = itemView.findViewById<ConstraintLayout>(R.id.contentLayout)

  override fun onClick(v: View) {
  }
  /**
   * Relies on setViewHolderData having stored the ComponentItem as the tag. It passes
   * other_field's more_name as the screen name, or an empty string when other_field is missing,
   * together with navigate_id as a string.
   */
  private fun onRankAllClick(view: View) {
    var item = view.tag as ComponentItem
    var name = item.orginDataObject.optJSONObject("other_field")?.optString("more_name") ?: ""
    BaoLiaoRankActivity.startActivity(context,name,item.navigate_id.toString())
  }

  fun setRecycler() {
    recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {})
    // Runs after every layout pass and scales by visible child index, not adapter position. For
    // example, with three or more children on screen, children 0 and 2 shrink to 90% height while
    // child 1 keeps full height.
    recyclerView.addOnLayoutChangeListener(View.OnLayoutChangeListener { view, left, p0, p1, p2, p3, p4, p5, p6 ->
      if (recyclerView.childCount < 3) { //如果屏幕只能显示2个item，最后一个显示1/3、大小就是0.9f
        if (recyclerView.getChildAt(1) != null) recyclerView.getChildAt(1).scaleY = 0.9f
      } else { //如果足够，最后一个item就会跟中间第二个item对齐
        if (recyclerView.getChildAt(0) != null) recyclerView.getChildAt(0).scaleY = 0.9f
        if (recyclerView.getChildAt(2) != null) recyclerView.getChildAt(2).scaleY = 0.9f
      }
    })
  }

init {
    recyclerView.layoutManager = (LinearLayoutManager(context, RecyclerView.HORIZONTAL, false))
    mAdapter.setWidth(0.7f)
    mAdapter.setRegularHeight(true)
    recyclerView.adapter = mAdapter
    // The layout listener is attached only here, so it keeps acting for every item this holder is
    // later bound to.
    setRecycler()
    rankAllTv.setOnClickListener{
        onRankAllClick(it)
    }
}

  private var componentItem: ComponentItem? = null

  private var isLoadData = false

  fun setViewHolderData(componentItem: ComponentItem) {
   // The check is on reference identity. Rebinding the very same ComponentItem instance skips all
   // work, while an equal but distinct instance is bound again.
   if (this.componentItem === componentItem) return
    this.componentItem = componentItem
    isLoadData = false
    rankAllTv.setTag(componentItem)
    // Title type 1 shows the text title, 2 loads getTitle() as an image URL, and 3 hides the whole
    // header. Any other value leaves the visibilities from the previous bind.
    when (componentItem.getTitle_type()) {
      1 -> {
        titleTv.visibility = View.VISIBLE
        titleImageView.visibility = View.GONE
        contentLyout.visibility = View.VISIBLE
      }
      2 -> {
        titleTv.visibility = View.GONE
        titleImageView.visibility = View.VISIBLE
        contentLyout.visibility = View.VISIBLE
        GlideUtils.loadUrl(componentItem.getTitle(), titleImageView,
          null,
          AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
      }
      3 -> contentLyout.visibility = View.GONE
    }
    titleTv.text = componentItem.getTitle()
    // The same tint colour goes to the link text and its trailing icon so the two match.
    val color = DefaultBgUtil.getTintColor(context)
    rankAllTv.setTextColor(color)
    rankAllTv.setCompoundDrawablesWithIntrinsicBounds(
      null,
      null,
      Utility.tintDrawable(color, ContextCompat.getDrawable(itemView.context, R.drawable.icon_rank_all)),
      null)
    // Only text_align 1 centres the title; every other value, including 0, aligns it to the start.
    if (componentItem.text_align == 1) {
      titleTv.gravity = Gravity.CENTER
    } else {
      titleTv.gravity = Gravity.START
    }
    if (componentItem.show_more == 1) {
      rankAllTv.visibility = View.VISIBLE
    } else {
      rankAllTv.visibility = View.GONE
    }

    val element = componentItem.element
    // The element JSON is parsed and pushed to the adapter once for each newly bound item.
    if (!isLoadData) {
      val list = JSON.parseArray(element, BaoNiaoListItem::class.java)
      mAdapter.data.clear()

      mAdapter.setData(list)
      mAdapter.notifyDataSetChanged()
      isLoadData = true
    }
    // The list area is hidden whenever the adapter ends up empty. For example, an element of "[]"
    // yields zero items and hides containerLayout.
    if (mAdapter.data == null || mAdapter.data.size == 0) {
      containerLayout.visibility = View.GONE
    } else {
      containerLayout.visibility = View.VISIBLE
    }
  }
}
