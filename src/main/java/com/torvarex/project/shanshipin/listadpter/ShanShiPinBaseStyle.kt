/*
 * ViewHolder for an article row showing a logo, title, view count and publish time. init looks up
 * the views and builds one rounded-corner transform, which is reused for every logo load by this
 * holder. setBaseNewsItemData loads the logo with that transform and lets payTips set the title
 * together with a pay label sized from dimension resources. It then fills the count and date;
 * showComment and isLeftImgMode are not read.
 */
package com.torvarex.project.shanshipin.listadpter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.views.GlideRoundTransform
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.payTips
import com.ixnevex.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.component.BaseViewHolder
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

class ShanShiPinBaseStyle(view:View) :BaseViewHolder(view){
    var logo:ImageView
    var title:TextView
    var hitCount:TextView
    var publish:TextView
    var trans:GlideRoundTransform


    init {
        logo = view.findViewById(R.id.logo)
        title = view.findViewById(R.id.title)
        hitCount = view.findViewById(R.id.hitCount)
        publish = view.findViewById(R.id.publish)   //发布时间
        // The corner radius comes from R.dimen.dimen2, converted to pixels by getDimension.
        trans = GlideRoundTransform(itemView.context,  itemView.resources.getDimension(R.dimen.dimen2))
    }

    fun setBaseNewsItemData(articleItem: ArticleItem, showComment: Boolean, isLeftImgMode: Boolean) {


        GlideUtils.loadUrl(
                articleItem.logo,
                logo,
                null,
                AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),
                true, false, trans
        )

        val paylb = itemView.resources.getText(R.string.pay_a_pei)
        val size = itemView.resources.getDimensionPixelSize(R.dimen.pay_label_size)
        val bo = itemView.resources.getDimensionPixelSize(R.dimen.pay_label_bgradius)
        // The label text size is passed as a float and the background radius as whole pixels, both
        // taken from resources.
        payTips(title, paylb, articleItem, size.toFloat(), bo)

        // For example, a hitCount of 35 shows "35" followed by the viewing suffix.
        hitCount.setText(articleItem.hitCount.toString() + "观看")
        publish.setText(articleItem.publishdate_format.toString())
        return

    }
}
