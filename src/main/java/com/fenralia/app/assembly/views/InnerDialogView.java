/*
 * Inflates a title, a message and two buttons into itself, and forwards button taps to one
 * listener. attachView lays it over a target area at full size, and dismiss removes it. The
 * buttons only notify the listener and never close the view, so the listener must call dismiss.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenralia.app.reslib.R;

/** A dialog shown inside a page's content instead of over the window: title, text, okay and cancel. */
public class InnerDialogView extends FrameLayout {

    public interface InnerDialogListener {
        void innerDialogOkAction();

        void innerDialogCancelAction();
    }

    private InnerDialogListener dialogListener;
    private final TextView title;
    private final TextView content;
    private final TextView okay;
    private final TextView cancel;

    public InnerDialogView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.inner_dialog_view, this);
        title = findViewById(R.id.inner_dialog_title);
        content = findViewById(R.id.inner_dialog_content);
        okay = findViewById(R.id.inner_dialog_okay);
        cancel = findViewById(R.id.inner_dialog_cancel);
        okay.setOnClickListener(v -> {
            if (dialogListener != null) dialogListener.innerDialogOkAction();
        });
        cancel.setOnClickListener(v -> {
            if (dialogListener != null) dialogListener.innerDialogCancelAction();
        });
    }

    public InnerDialogListener getDialogListener() {
        return dialogListener;
    }

    public void setDialogListener(InnerDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    /** Shows the dialog over the view's area: in it when it is a container, else in its parent. */
    public void attachView(View view) {
        // Detaches the view first, because a view may have only one parent. This lets a second
        // attachView move the dialog instead of failing.
        dismiss();
        // A target that is not a container is covered through its parent, so the dialog fills the
        // whole parent, not just the target. Such a target must therefore already be attached.
        ViewGroup parent = view instanceof ViewGroup ? (ViewGroup) view : (ViewGroup) view.getParent();
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /**
     * Takes a string resource id, unlike setTitle, which takes text.
     */
    public void setDialogContent(int text) {
        content.setText(text);
    }

    public void setOkayLabel(int text) {
        okay.setText(text);
    }

    public void setCancelLabel(int text) {
        cancel.setText(text);
    }

    public void dismiss() {
        // Does nothing when the view is not attached.
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
    }
}
