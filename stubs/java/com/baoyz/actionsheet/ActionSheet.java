// Stand-in for baoyz ActionSheet (not served): a working bottom sheet of buttons and a cancel button,
// shown as a dialog fragment; a tap tells the listener which button (its index) was picked.
package com.baoyz.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class ActionSheet extends DialogFragment {
    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    String[] titles = new String[0];
    String cancelTitle;
    boolean cancelableOutside;
    ActionSheetListener listener;
    private boolean cancelled = true;

    /**
     * The context is ignored here and the sheet takes its context from the fragment once it is
     * shown, while the real builder keeps the context to style the sheet.
     */
    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    public String[] getTitles() {
        return titles;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        LinearLayout panel = new LinearLayout(requireContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < titles.length; i++) {
            int index = i;
            panel.addView(button(titles[i], v -> {
                cancelled = false;
                dismiss();
                if (listener != null) listener.onOtherButtonClick(this, index);
            }));
        }
        panel.addView(button(cancelTitle, v -> dismiss()));
        dialog.setContentView(panel);
        dialog.setCanceledOnTouchOutside(cancelableOutside);
        if (dialog.getWindow() != null) dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }

    private Button button(String text, android.view.View.OnClickListener click) {
        Button button = new Button(requireContext());
        button.setText(text);
        button.setOnClickListener(click);
        return button;
    }

    @Override
    public void onDismiss(@NonNull android.content.DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) listener.onDismiss(this, cancelled);
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        private final ActionSheet sheet = new ActionSheet();

        Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setOtherButtonTitles(String... titles) {
            sheet.titles = titles;
            return this;
        }

        public Builder setCancelButtonTitle(String title) {
            sheet.cancelTitle = title;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            sheet.cancelableOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            sheet.listener = listener;
            return this;
        }

        public ActionSheet show() {
            sheet.show(fragmentManager, "actionSheet");
            return sheet;
        }
    }
}
