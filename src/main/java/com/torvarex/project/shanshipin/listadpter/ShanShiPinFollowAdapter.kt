/*
 * Shows followed public accounts as circular avatars. Each bind loads the account's userImage with
 * a Glide circle crop and stores the PublicNumber as a tag on the image. The click listener, set
 * once per holder, reads that tag and opens MediaAuthorDetailActivity with its userId.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.ixnevex.newsmodule.R
import com.lanmelor.details.MediaAuthorDetailActivity
import com.lanmelor.model.attentionlist.PublicNumber

class ShanShiPinFollowAdapter(private val context: Context, var data: List<PublicNumber>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_follow_headimg, parent, false)
        return VH(view)
    }

    override fun getItemCount(): Int {
        // The count is read straight from data, so the list is whatever data refers to when the
        // RecyclerView asks.
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var dd = data[position]
        if (holder is VH) {
            Glide.with(context)
                .load(dd.userImage)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(holder.iv)
            // The tag lets the listener, created once in init, act on the item currently bound
            // rather than the one first shown.
            holder.iv.setTag(R.id.tagSaveId,data[position])
        }
    }

    class VH(view: View) : RecyclerView.ViewHolder(view) {
        val iv: ImageView = view.findViewById(R.id.iv)
        init {
            iv.setOnClickListener {
                // The cast allows null. With no tag, the ?. call yields null and toString passes
                // the text "null" as the user id.
                var xx = iv.getTag(R.id.tagSaveId) as PublicNumber?
                MediaAuthorDetailActivity.start(it.context, xx?.userId.toString())
            }
        }
    }
}
