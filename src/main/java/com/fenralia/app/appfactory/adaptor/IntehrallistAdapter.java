/*
 * Binds ArticleItem rows of a points list, each showing a loaded icon, the title and a "+" count.
 * setType picks which count is shown: the hit count in YEAR mode and the comment count otherwise.
 * When isPositiveCount judges that count above zero, the label and the button take the app tint
 * colour; otherwise the text turns grey and the button gets the gold_0 drawable. Row views are
 * reused when given, so both branches restyle the label and the button on every call.
 */
package com.fenralia.app.appfactory.adaptor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.views.ImageButtonX;
import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.model.adaptor.BaseAdaptor;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class IntehrallistAdapter extends BaseAdaptor<ArticleItem> {


    /**
     * Starts as YEAR. A value other than YEAR or TODAY shows the comment count but never matches
     * the tint test, so such rows stay grey.
     */
    private int mType = 0;
    public static final int YEAR = 0;
    public static final int TODAY = 1;

    public IntehrallistAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if(view == null) {
            // A view is inflated only when none is passed in for reuse, and it is inflated without
            // a parent.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_integral_list, null);
        }

        NetImageViewX iconImage = view.findViewById(R.id.item_integral_view);
        TextView descriptionTv = view.findViewById(R.id.item_integral_text);
        TextView integralTv1 = view.findViewById(R.id.item_integral_text1);
        ImageButtonX imgBtn = view.findViewById(R.id.item_integral_gold);

        iconImage.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        iconImage.setDefaultRes();
        iconImage.load(mContentListData.get(position).getIcon());

        iconImage.setScaleType(ImageView.ScaleType.FIT_XY);
        descriptionTv.setText(mContentListData.get(position).getTitle());

        if(mType == YEAR){
            integralTv1.setText("+" + mContentListData.get(position).getHitCount_format());
        }else {
            integralTv1.setText("+" + mContentListData.get(position).getCommentCount_format());
        }


        // The shown field is usually a plain integer; a formatted value such as "1.2k" counts as
        // above zero when it holds a non-zero digit, and an empty string counts as zero. Only a
        // value above zero gets the tint colour.
        if(((TODAY == mType)&&isPositiveCount(mContentListData.get(position).getCommentCount_format()))||((YEAR == mType)&&(isPositiveCount(mContentListData.get(position).getHitCount_format())))){
            int color = DefaultBgUtil.getTintColor(mContext);
            integralTv1.setTextColor(color);
            imgBtn.setTint(color,color);

        }else {
            // Grey path: the same drawable goes into the normal, pressed and disabled image fields
            // before updateEffDrawable is called.
            integralTv1.setTextColor(0xff999999);
            Drawable  gv = view.getResources().getDrawable(R.drawable.gold_0);
            imgBtn.normalImg = gv;
            imgBtn.pressImg = gv;
            imgBtn.unenableImg = gv;
            imgBtn.updateEffDrawable();
        }



        return view;
    }

    public void setType(int type) {
        mType = type;
    }

    /**
     * Parses the trimmed text as an int first, so "12" gives true and "0" or "-3" give false. Text
     * that is not an int counts as positive only when it has no leading minus and holds a digit
     * from 1 to 9, so "-5k" and "0.0" both give false.
     */
    public static boolean isPositiveCount(String count) {
        if (count == null || count.trim().isEmpty()) {
            return false;
        }
        String value = count.trim();
        try {
            return Integer.parseInt(value) > 0;
        } catch (NumberFormatException e) {
            return !value.startsWith("-") && value.matches(".*[1-9].*");
        }
    }
}
