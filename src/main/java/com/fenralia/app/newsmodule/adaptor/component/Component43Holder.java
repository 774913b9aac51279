/*
 * Binds a component that shows a background image with styled text inside an AutoScrollView.
 * setViewData sizes the item from the component's width and height, sets the scroll view's height,
 * and attaches click handlers that open HDLImageDesActivity with the component's other_field and
 * title. It then applies the background, text, colour and size from other_field and starts the
 * scrolling.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.HDLImageDesActivity;
import com.fenralia.app.newsmodule.view.AutoScrollView;
import com.fenralia.app.newsmodule.view.RatioFrameLayout;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent;

public class Component43Holder extends BaseViewHolder{
    private AutoScrollView  autoScrollView;
    ImageView bg_img;
   TextView content;

   private ComponentItem componentItem;

    public Component43Holder(@NonNull View itemView) {
        super(itemView);

        bg_img = itemView.findViewById(R.id.img_frag_bg43);
        content = itemView.findViewById(R.id.tv_frag_title43);

        autoScrollView = (AutoScrollView) itemView.findViewById(R.id.auto_scroll_view);

    }

    @Override
    public void setViewData(ComponentItem componentItem) {
        Log.d("Component43Holder","setViewData");
        this.componentItem=componentItem;
        // The 1.0F makes the division use floats, so a component 750 wide and 300 high gives a
        // ratio of 2.5.
        float ratio = componentItem.width * 1.0F / componentItem.height;
        // The ratio only takes effect when the item view is a RatioFrameLayout.
        if (itemView instanceof RatioFrameLayout) {
            ((RatioFrameLayout) itemView).setRatio(ratio);
        }
        // A width of 10 or more lets the scroll view fill the frame, while a smaller width, for
        // example 5, gives it the fixed dimen80 height.
        if (componentItem.width>=10) {
            FrameLayout.LayoutParams layoutParams= (FrameLayout.LayoutParams) autoScrollView.getLayoutParams();
            layoutParams.height= FrameLayout.LayoutParams.MATCH_PARENT;
            autoScrollView.setLayoutParams(layoutParams);

        }else {
            FrameLayout.LayoutParams layoutParams= (FrameLayout.LayoutParams) autoScrollView.getLayoutParams();
            layoutParams.height= autoScrollView.getContext().getResources().getDimensionPixelSize(R.dimen.dimen80);
            autoScrollView.setLayoutParams(layoutParams);
        }
        // The listeners are replaced on each bind, so they always capture the current component.
        itemView.setOnClickListener(view -> {
            AutoTrackerAgent.onViewClick(view);
            // 点击项目打开图片信息
            openImageDetail(componentItem, view);
        });
        // Unlike the item click, this one starts the activity without first checking other_field.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // 点击项目打开图片信息
                Intent intent =new Intent(itemView.getContext(), HDLImageDesActivity.class);
                intent.putExtra("other_field",componentItem.other_field);
                intent.putExtra("title",componentItem.title);
                itemView.getContext().startActivity(intent);
            }
        });
        // other_field may be null, as openImageDetail also allows; there is nothing to show then.
        if (componentItem.other_field == null) {
            // Returning here also leaves the background, text and scroll state of any earlier
            // binding in place.
            return;
        }
        // An empty URL skips loading, so the image already in the view stays.
        if (!TextUtils.isEmpty(componentItem.other_field.background_img)){
           GlideUtils.loadUrl(componentItem.other_field.background_img, bg_img, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
        }
        //字体大小
        Paint paintTxtMsg = new Paint();
        // font_size is a string parsed as a whole number of pixels, so "36" gives 36 px, and the
        // same value sets the text size below.
        paintTxtMsg.setTextSize(Integer.parseInt(componentItem.other_field.font_size));
        Rect rect = new Rect();
        String oneTxtString="我";
        paintTxtMsg.getTextBounds(oneTxtString, 0, oneTxtString.length(), rect);
        //设置字体内容
        content.setText(componentItem.other_field.content);
        //字体颜色
        content.setTextColor(Color.parseColor(componentItem.other_field.font_color));
        //字体大小
        content.setTextSize(TypedValue.COMPLEX_UNIT_PX, Integer.parseInt(componentItem.other_field.font_size));
        //是否滚动
        if (!autoScrollView.isScrolled()) {
            autoScrollView.setScrolled(true);
        }
    }
    /**
     * 点击项目打开图片信息
     */
    private void openImageDetail(ComponentItem homeItem, View view) {
        // Nothing happens when other_field is null.
        if (homeItem.other_field != null) {
            Intent intent = new Intent(itemView.getContext(), HDLImageDesActivity.class);
            intent.putExtra("other_field", homeItem.other_field);
            intent.putExtra("title",homeItem.title);
            itemView.getContext().startActivity(intent);
        }


    }

}
