/*
 * Shows IMenuItemList entries in a RecyclerView, with one layout for video entries (type 5) and a
 * text-with-image layout for all others. getItemViewType picks the view type for each position,
 * onCreateViewHolder inflates the matching layout into an MViewHolder, and onBindViewHolder fills
 * in the title, publish time, image count and logo. The init block makes the adapter its own click
 * listener, so a tap copies the entry into an ArticleItem and passes it to NewsItemClickUtils.
 */
package com.lanmelor.adapter

import android.content.Context
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.ixnevex.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.lanmelor.details.adapter.MViewHolder
import com.lanmelor.details.been.menufragmentlist.IMenuItemList

class LanmeLorMenuItemFragmentListAdapter(context: Context?) :
    BaseRecyclerAdapterX<IMenuItemList>(context), BaseRecyclerAdapter.ItemClickListener {
    init {
        // Registers this adapter as the click listener, so taps reach onItemClick below.
        itemClickListener = this
    }

    override fun onItemClick(
        position: Int,
        isFromAdaptor: Boolean,
        adapter: BaseRecyclerAdapter<*>?
    ) {
        Log.w("FUCK","onItemClick")
        // The opener takes a Parcelable ArticleItem and a CatalogItem, so the tapped entry's
        // fields are copied into a new ArticleItem and an empty CatalogItem is passed.
        val item = ArticleItem()
        item.type = (getItem(position).type)
        item.id = (getItem(position).id)
        item.url = (getItem(position).url)
        item.title = (getItem(position).title)
        item.logo = (getItem(position).logo)
        item.summary = (getItem(position).title)
        NewsItemClickUtils.OpenItemNewsHandle(
            context,
            item.type,
            item as Parcelable,
            CatalogItem()
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var resources: Int = R.layout.lanmelor2_adapter_lefttxt_rigntimg_item
        // getItemViewType returns view type 1 only for type 5 entries; any other value keeps the
        // default layout.
        if (viewType == 1) {
            resources = R.layout.lanmelor2_adapter_video_content_detail
        }
        return MViewHolder(inflate(resources, parent))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder !is MViewHolder) return
        val item = getItem(position)
        holder.mPublishTime.text = item.publishDate_format
        holder.mTitle.text = item.title
        // Type 2 shows the photo badge with the image count, so image_counts 3 gives "3" followed
        // by the suffix character.
        if (getItem(position).type == 2) {
            holder.photoFlag.visibility = View.VISIBLE
            holder.photoNumb.text = getItem(position).image_counts.toString() + "\u56fe"
        } else if (getItem(position).type == 5) {
            // For type 5, the publish time is moved under the logo: its start lines up with the
            // logo's start, its top sits at the logo's bottom plus the dimen10 margin, and its
            // width fills the constraints.
            val constraintLayout = holder.mPublishTime.parent as ConstraintLayout
            val constraintSet = ConstraintSet()

            constraintSet.connect(
                holder.mPublishTime.id, ConstraintSet.START,
                holder.mLogo.id, ConstraintSet.START
            )
            constraintSet.connect(
                holder.mPublishTime.id,
                ConstraintSet.TOP,
                holder.mLogo.id,
                ConstraintSet.BOTTOM,
                context.resources.getDimensionPixelSize(R.dimen.dimen10)
            )
            constraintSet.constrainHeight(holder.mPublishTime.id, ViewGroup.LayoutParams.WRAP_CONTENT)
            constraintSet.constrainWidth(holder.mPublishTime.id, ConstraintSet.MATCH_CONSTRAINT)
            constraintSet.applyTo(constraintLayout)

        } else {
            holder.photoFlag.visibility = View.GONE
        }
        // The logo is center-cropped and loaded for every type, with the global default drawable
        // passed to the loader.
        holder.mLogo.scaleType = ImageView.ScaleType.CENTER_CROP
        GlideUtils.loadUrl(
            item.logo, holder.mLogo, null,
            AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
        )
        holder.mPublishTime.visibility = View.VISIBLE
    }

    override fun getItemViewType(position: Int): Int {
        // The itemCount guard keeps getItem from being called on an empty list; type 5 maps to
        // view type 1, and all other types use the base adapter's type.
        if (itemCount > 0 && getItem(position).type == 5) { //5 - video
            return 1
        }
        return super.getItemViewType(position)
    }
}
