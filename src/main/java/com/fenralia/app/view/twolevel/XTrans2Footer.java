// The footer of the sohu style's lower layer: a transparent handle, drawn over the content, whose text asks to pull up to go back.
package com.fenralia.app.view.twolevel;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class XTrans2Footer extends XTwoLevelFooter {

    public XTrans2Footer(Context context) {
        this(context, null);
    }

    public XTrans2Footer(Context context, AttributeSet attrs) {
        super(context, attrs);
        textBack = "上滑收起";
        textReleaseBack = "释放收起";
        // The parent's constructor already showed its own back text, so the title is set again
        // with this one.
        mTitleText.setText(textBack);
        mTitleText.setTextColor(Color.WHITE);
    }
}
