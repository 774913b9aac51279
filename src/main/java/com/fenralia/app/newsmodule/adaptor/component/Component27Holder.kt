/*
 * Binds a component into a ListView-based block of article rows with a configurable header and a
 * "more" link. bindViewHolder turns the ComponentItem into a CatalogItem, a ShowSwitch and a list
 * of ArticleItem parsed from the raw JSON. It hands that list to NewsListItemStyleAdaptor, then
 * lays out the header according to title_type and text_align. The init block attaches the adapter
 * and both click listeners once; they read componentItem and catalogItem at click time, so they
 * act on whatever was bound last. The single LayoutParams lp is shared across binds and changed in
 * place.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.os.Parcelable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.news.ShowSwitch
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.NewsListItemStyleAdaptor
import com.fenralia.app.newsmodule.utils.ComponentClickUtils
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.enums.GlobalSwitch

import org.json.JSONObject

internal class Component27Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
  var jinghuaTitle: TextView = itemView.findViewById(R.id.jinghuaTitle)
  var jinghuatitle_image: ImageView = itemView.findViewById(R.id.jinghuatitle_image)
  var jinghua_texttitle: RelativeLayout = itemView.findViewById(R.id.jinghua_texttitle)
  var title_view: View = itemView.findViewById(R.id.title_view)
  var moreContaier: View = itemView.findViewById(R.id.moreContaier)
  var moreText: TextView = itemView.findViewById(R.id.moreText)
  var titleContainer: View = itemView.findViewById(R.id.titleContainer)
  var sliceLine: View = itemView.findViewById(R.id.sliceLine)

  /**
   * Reused across binds and passed with every article click, so the opened article receives the
   * catalog of the bound component.
   */
  var catalogItem = CatalogItem()
  var bannerData: ArrayList<ArticleItem> = ArrayList()
  var adapter = NewsListItemStyleAdaptor(itemView.context, CatalogItem())
  var mShowSwitch = ShowSwitch()
  var jinghuaListView: ListView = itemView.findViewById(R.id.jinghuaListView)


  var componentItem: ComponentItem? = null
  fun bindViewHolder(componentItem: ComponentItem) {
    // The check uses structural equality (==), so binding an equal item again leaves the current
    // rows and header untouched.
    if (this.componentItem == componentItem) return
    // Cleared first so rows from the previously bound component do not remain.
    bannerData.clear()
    this.componentItem = componentItem
    catalogItem.setCatid(componentItem.navigate_id.toString() + "")
    catalogItem.setCatalog_type(componentItem.category.toString() + "")
    catalogItem.setCatalogStyle(componentItem.style)
    // Falls back to name when sname is null or empty.
    catalogItem.setCatname(if (TextUtils.isEmpty(componentItem.sname)) componentItem.name else componentItem.sname)
    try {
      var jobj = componentItem.orginDataObject
      var jSwitch: JSONObject? = jobj.optJSONObject("show_switch")
      if (jSwitch != null) {
        // Each flag is true only when its key holds exactly 1; a missing key reads as 0 and gives
        // false.
        mShowSwitch.allowShowHitCount = (jSwitch.optInt("show_hit_count", 0) == 1)
        mShowSwitch.allowShowInteractionCount = (jSwitch.optInt("show_interaction_count", 0) == 1)
        mShowSwitch.allowShowPublishDate = jSwitch.optInt("show_publish_date", 0) == 1
        mShowSwitch.allowShowSource = jSwitch.optInt("show_source", 0) == 1
        mShowSwitch.allowShowComment = jSwitch.optInt("show_comment", 0) == 1
      } else {
        // Without a show_switch object, the global defaults are copied instead.
        mShowSwitch.allowShowHitCount = GlobalSwitch.allowShowHitCount
        mShowSwitch.allowShowInteractionCount = GlobalSwitch.allowShowInteractionCount
        mShowSwitch.allowShowPublishDate = GlobalSwitch.allowShowPublishDate
        mShowSwitch.allowShowSource = GlobalSwitch.allowShowSource
        mShowSwitch.allowShowComment = GlobalSwitch.allowShowComment
      }
      val otherField = jobj.optJSONObject("other_field")
      // key, morePosition and moreName change only when other_field exists; otherwise they keep
      // the values from an earlier bind, and moreName starts as null.
      if (otherField != null) {
        key = otherField.optInt("display")
        morePosition = otherField.optInt("more_position", 0)
        // The localized see-more string is used only when the more_name key is absent.
        moreName = otherField.optString("more_name",
          itemView.context.resources.getString(R.string.Jinghua_seeMore))
      }
      val array = jobj.optJSONArray("element")
      var i = 0
      // Walks element by index; a null array produces no rows.
      while (array != null && array.length() > i) {
        val elementObject: JSONObject = array.optJSONObject(i)
        val logo = elementObject.optString("logo")
        val articleItem = ArticleItem.parse(elementObject)
        articleItem.mShowSwitch = componentItem.mShowSwitch
        articleItem.logo = logo
        bannerData.add(articleItem)
        i++
      }
    } catch (e1: java.lang.Exception) {
      e1.printStackTrace()
    }
    adapter.listContentData = bannerData
    adapter.notifyDataSetChanged()

    // show_more 0 hides the link; any other value shows moreName followed by ">".
    if (componentItem.show_more == 0) {
      moreContaier.visibility = View.GONE
    } else {
      moreContaier.visibility = View.VISIBLE
      moreText.text = (moreName
          + ">")
    }

    if (componentItem.title_type == 1) {
      titleContainer.visibility = View.VISIBLE
      jinghua_texttitle.visibility = View.VISIBLE
      jinghuatitle_image.visibility = View.GONE
      title_view.visibility = View.VISIBLE
      jinghuaTitle.setText(componentItem.title)
      title_view.setBackgroundColor(DefaultBgUtil.getTintColor(itemView.context))
      jinghuaTitle.setTextColor(DefaultBgUtil.getTintColor(itemView.context))
      // lp is one shared instance, so each branch adds its own rule and also removes the other
      // branch's rule. Without that removal, a view rebound from centred to start-aligned would
      // carry CENTER_IN_PARENT and END_OF together. text_align values other than 1 and 2 keep the
      // params from the previous bind.
      if (componentItem.text_align == 1) {
        title_view.visibility = View.GONE
        sliceLine.visibility = View.VISIBLE
        lp.addRule(RelativeLayout.CENTER_IN_PARENT)
        lp.removeRule(RelativeLayout.END_OF)
        jinghuaTitle.layoutParams = lp
        jinghuaTitle.gravity = Gravity.CENTER
      } else if (componentItem.text_align == 2) {
        lp.alignWithParent = false
        title_view.visibility = View.VISIBLE
        sliceLine.visibility = View.GONE
        lp.removeRule(RelativeLayout.CENTER_IN_PARENT)
        lp.addRule(RelativeLayout.END_OF, R.id.title_view)
        jinghuaTitle.gravity = Gravity.START
        jinghuaTitle.layoutParams = lp
      }
    } else if (componentItem.title_type == 2) {
      titleContainer.visibility = View.VISIBLE
      jinghuatitle_image.visibility = View.VISIBLE
      jinghua_texttitle.visibility = View.GONE
      // For image titles, the title string is used as the image URL.
      GlideUtils.loadUrl(componentItem.title, jinghuatitle_image,
        null,
        AppFactoryGlobalConfig.getDefaultImageLoadDrawable())

    } else if (componentItem.title_type == 3) {
      // title_type 3 hides the header entirely, including the "more" area's title row.
      titleContainer.visibility = View.GONE
    }
  }

  /**
   * Filled from other_field's display and more_position keys, defaulting to 0 when a key is
   * absent.
   */
  var key = 0
  var morePosition = 0
  var moreName: String? = null

  init {
    if (titleContainer != null) {
      // The header opens the component's page only while the bound item has show_more equal to 1.
      titleContainer.setOnClickListener {
        if (componentItem != null && componentItem?.show_more == 1) {
          ComponentClickUtils.OpenItemComponent(it.context, componentItem, null)
        }
      }
    }
    jinghuaListView.adapter = adapter
    // position indexes the adapter's current listContentData, which holds the rows gathered in the
    // last bind.
    jinghuaListView.onItemClickListener = (AdapterView.OnItemClickListener { parent, view, position, id ->
      var articleItem = adapter.listContentData[position] as ArticleItem
      NewsItemClickUtils.OpenItemNewsHandle(view.context,
        articleItem.type,
        articleItem as Parcelable,
        catalogItem)
    })
  }


  /**
   * A single params object is reused by every text-title bind, so its rules build up until they
   * are removed explicitly.
   */
  var lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
    ViewGroup.LayoutParams.WRAP_CONTENT)
}
