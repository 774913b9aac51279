/*
 * A progress dialog whose layout is set in the constructor, so its text view exists before either
 * updateText overload changes it, by string resource or by plain text.
 */
package com.fenralia.app.reslib.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.fenralia.app.reslib.R;

/**
 * A small progress dialog: a spinner and a text.
 */
public class SimpleDialog extends Dialog {
    private final TextView text;

    public SimpleDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_simple_progress);
        text = findViewById(R.id.simple_dialog_text);
    }

    public void updateText(int resId) {
        text.setText(resId);
    }

    public void updateText(String msg) {
        text.setText(msg);
    }
}
