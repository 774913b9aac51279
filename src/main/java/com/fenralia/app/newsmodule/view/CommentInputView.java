/*
 * Builds its two child views in code inside a default horizontal LinearLayout. The public fields
 * let the screen attach its own listeners. hide drops the keyboard and the typed text, and destory
 * detaches the cancel listener.
 */
package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A comment input bar over a detail screen: the text and "取消" (cancelComment, which its screen handles). */
public class CommentInputView extends LinearLayout {
    public final EditText input;
    public final TextView cancelComment;

    public CommentInputView(Context context) {
        this(context, null);
    }

    public CommentInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        input = new EditText(context);
        input.setHint("写评论…");
        // With width 0 and weight 1, the EditText takes all the width left after the cancel text.
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        cancelComment = new TextView(context);
        cancelComment.setText("取消");
        addView(cancelComment, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Lets go of the keyboard and the text. */
    public void hide() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the input. If there is no InputMethodManager, the keyboard
        // step is skipped, but the text is still cleared.
        if (imm != null) imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        input.setText("");
    }

    public void destory() {
        // Only the cancel listener is removed. The input keeps its listeners.
        cancelComment.setOnClickListener(null);
    }
}
