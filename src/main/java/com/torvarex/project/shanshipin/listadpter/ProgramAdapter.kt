/*
 * Binds one program guide entry per row: the start time is formatted as hours and minutes, the
 * name is shown, and the item's guide state sets the status label, its color and whether the play
 * icon shows. The name and time colors are then chosen by reading back the status label text. The
 * live branch of the when and the later check must therefore use the same string.
 */
package com.torvarex.project.shanshipin.listadpter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.util.DateParse
import com.fenralia.app.model.news.ProgramListItem
import com.ixnevex.newsmodule.R

class ProgramAdapter(layoutResId:Int) : BaseQuickAdapter<ProgramListItem,BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: ProgramListItem) {
        var textView_time = helper.getView<TextView>(R.id.text_time)
        var textView_state = helper.getView<TextView>(R.id.text_state)
        var textView_name = helper.getView<TextView>(R.id.text_name)
        val image = helper.getView<ImageView>(R.id.image_play)
        val date = DateParse.getDate(0, 0, 0, 0, item.starttime, null, "HH:mm")
        textView_time.text = date
        textView_name.text=item.name

        // Every state sets the label text, the label color and the icon visibility, because rows
        // are reused. A branch that skipped one of these would keep the value from the previous
        // item bound to this row.
        when(ProgramListItem.getItemState(item)){
            ProgramListItem.GuideItemState.REPLAY->{
                textView_state.text = "回看"
                textView_state.setTextColor(Color.parseColor("#FF757883"))
                image.visibility= View.GONE
            }
            ProgramListItem.GuideItemState.LIVE->{
                textView_state.text = "直播中"
                textView_state.setTextColor(Color.parseColor("#FFE10415"))
                image.visibility= View.VISIBLE
            }
            ProgramListItem.GuideItemState.COMING_SOON->{
                textView_state.text = "预约"
                textView_state.setTextColor(Color.parseColor("#FF757883"))
                image.visibility= View.GONE
            }
            ProgramListItem.GuideItemState.NONE->{
                textView_state.text = "未知"
                textView_state.setTextColor(Color.parseColor("#FF757883"))
                image.visibility= View.GONE
            }
        }

        // Live is detected by comparing against the text written in the LIVE branch. If that label
        // changes in one place only, live rows lose their red name and time. Both branches set
        // both colors so that reused rows are reset.
        if("直播中" == textView_state.text.toString()){
            textView_name.setTextColor(Color.parseColor("#FFE10415"))
            textView_time.setTextColor(Color.parseColor("#FFE10415"))
        }else{
            textView_name.setTextColor(Color.parseColor("#FF333333"))
            textView_time.setTextColor(Color.parseColor("#FF757883"))
        }
    }
}
