/*
 * Shows a RecyclerView list of UFile uploads, drawing each row from the UFile's numeric status: 1
 * waiting, 2 uploading, 3 failed, 4 done. The status field is state shared with the upload side.
 * The adapter reads it to choose a layout and also writes it: a retry tap sets 1, a finished
 * upload sets 4, a failure sets 3. Each write is followed by a redraw of the whole list. When a
 * row is bound in status 2, the adapter attaches an UploadListener to that UFile, which feeds
 * progress into the row. A retry also calls notifyServiceTask.notifyTask after resetting the
 * status.
 */
package com.talberio.assistantwrite.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.talberio.assistantwrite.R
import com.talberio.assistantwrite.interfaces.UpLoadNextListener
import com.talberio.assistantwrite.interfaces.UploadListener
import com.talberio.assistantwrite.service.UFile
import com.talberio.common.internal.widget.RoundProgressBarWidthNumber
import com.talberio.pickersdk.interfaces.NotifyServiceTask
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent
import com.yoake.photo.manager.utils.Utils

import java.io.IOException

import okhttp3.Response

/**
 * 视频上传列表适配器
 */
class VideoUploadListAdapter(val context: Context, private val medias: MutableList<UFile>, private val notifyServiceTask: NotifyServiceTask):
    RecyclerView.Adapter<VideoUploadListAdapter.VideoUploadHolder>(),UpLoadNextListener {


    /**
     * Redraws every row, so status changes made on the UFile objects become visible.
     */
    override fun onNext() {
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoUploadHolder {
        return VideoUploadHolder(LayoutInflater.from(context).inflate(R.layout.video_upload_list_item,parent,false))
    }

    override fun getItemCount(): Int {
        return medias.size
    }

    // status: 1 waiting, 2 uploading, 3 failed, 4 done
    override fun onBindViewHolder(holder: VideoUploadHolder, position: Int) {
        val uFile = medias[position]
        // The tag records which UFile this holder currently shows; onProgress compares against it
        // because RecyclerView reuses holders for other positions.
        holder.itemView.tag = uFile
        Glide.with(context).load(uFile.media.path).into(holder.mediaLogo)
        holder.mediaTitle.text = uFile.media.displayName
        // Failed row: shows the retry view, hides progress and success, and shows zero of the
        // total size.
        if (uFile.status == 3) {
            holder.mediaUploadFail.visibility = View.VISIBLE
            holder.mediaUploadFail.setOnClickListener {
                AutoTrackerAgent.onViewClick(it)
                // Resetting to 1 before the redraw makes the row show the waiting layout;
                // notifyTask is called after that.
                uFile.status = 1
                notifyDataSetChanged()
                notifyServiceTask.notifyTask()
            }
            holder.mediaUploadProgress.visibility = View.GONE
            holder.mediaUploadSuccess.visibility = View.GONE
            // Converts bytes to megabytes by dividing by 1024 twice, then passes the result with 2
            // to Utils.formatPoint; for example, 5,242,880 bytes gives 5.0.
            val size = Utils.formatPoint(uFile.media.size.toDouble() / 1024 / 1024,2)
            holder.mediaSize.text = "0M/${size}M"
        }else if (uFile.status == 2){
            holder.mediaUploadFail.visibility = View.GONE
            holder.mediaUploadProgress.visibility = View.VISIBLE
            holder.mediaUploadSuccess.visibility = View.GONE
            val size = Utils.formatPoint(uFile.media.size.toDouble() / 1024 / 1024,2)
            // A fresh listener is attached on every bind while uploading; it captures this holder
            // and the total size string.
            uFile.setUploadListener(object : UploadListener{
                override fun onResponse(response: Response?) {

                }

                override fun onProgress(currentBytes: Long, contentLength: Long, done: Boolean) {
                    // The identity check stops a recycled holder that now shows a different file
                    // from receiving this file's progress.
                    if (holder.itemView.tag === uFile) {
                        // Percentage from bytes: 2,621,440 of 5,242,880 gives 50.
                        holder.mediaUploadProgress.progress = (currentBytes * 100 / contentLength).toInt()
                        val currSize = currentBytes.toDouble() / 1024 / 1024
                        holder.mediaSize.text = "${Utils.formatPoint(currSize,2)}M/${size}M"
                    }
                    // The done flag flips the status to 4 and redraws even if the holder has been
                    // rebound, because the status lives on the UFile.
                    if (done) {
                        uFile.status = 4
                        notifyDataSetChanged()
                    }
                }

                override fun onFail(e: IOException?) {
                    // Marking 3 and redrawing replaces the progress view with the retry view.
                    uFile.status = 3
                    notifyDataSetChanged()
                }
            })
        }else if (uFile.status == 4){
            holder.mediaUploadFail.visibility = View.GONE
            holder.mediaUploadProgress.visibility = View.GONE
            holder.mediaUploadSuccess.visibility = View.VISIBLE
            val size = Utils.formatPoint(uFile.media.size.toDouble() / 1024 / 1024,2)
            // A finished upload shows the total size on both sides of the slash.
            holder.mediaSize.text = "${size}M/${size}M"

        }else if (uFile.status == 1){
            // Waiting row: all three status views are hidden and zero bytes are shown as sent.
            holder.mediaUploadFail.visibility = View.GONE
            holder.mediaUploadProgress.visibility = View.GONE
            holder.mediaUploadSuccess.visibility = View.GONE
            val size = Utils.formatPoint(uFile.media.size.toDouble() / 1024 / 1024,2)
            holder.mediaSize.text = "0M/${size}M"
        }
    }


    /**
     * Looks up each row view once when the holder is created, so binding only updates them.
     */
    class VideoUploadHolder(itemView: View):RecyclerView.ViewHolder(itemView) {

        val mediaLogo = itemView.findViewById<ImageView>(R.id.mediaLogo)
        val mediaTitle = itemView.findViewById<TextView>(R.id.mediaTitle)
        val mediaSize = itemView.findViewById<TextView>(R.id.mediaSize)
        val mediaUploadProgress = itemView.findViewById<RoundProgressBarWidthNumber>(R.id.mediaUploadProgress)
        val mediaUploadSuccess = itemView.findViewById<TextView>(R.id.mediaUploadSuccess)
        val mediaUploadFail = itemView.findViewById<View>(R.id.mediaUploadFail)

    }
}
