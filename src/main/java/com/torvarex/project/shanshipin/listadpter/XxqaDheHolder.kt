/*
 * Holds the row's videoContainer, where the adapter adds and removes the player, and the image
 * view that shows the item's logo.
 */
package com.torvarex.project.shanshipin.listadpter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.ixnevex.newsmodule.R

class XxqaDheHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var videoContainer: FrameLayout = itemView.findViewById(R.id.videoContainer)
    var image: ImageView = itemView.findViewById(R.id.image)

}
