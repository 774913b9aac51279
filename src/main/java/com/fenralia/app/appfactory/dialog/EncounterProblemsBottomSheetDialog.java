/*
 * Wires a bottom sheet's two entries once its layout is set: the appeal entry opens
 * ComplainActivity and then closes the sheet, and the cancel entry only closes it. Only this int
 * overload of setContentView attaches the listeners.
 */
package com.fenralia.app.appfactory.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.activity.sign.ComplainActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * The login screen's "encounter problems" sheet (bottom_sheet_dialog_encounter_problems): the
 * account appeal, or cancel.
 */
public class EncounterProblemsBottomSheetDialog extends BottomSheetDialog {

    public EncounterProblemsBottomSheetDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void setContentView(int layoutResId) {
        // The layout must contain tv_complain and tv_cancel, because findViewById is used on them
        // directly.
        super.setContentView(layoutResId);
        findViewById(R.id.tv_complain).setOnClickListener(v -> {
            getContext().startActivity(new Intent(getContext(), ComplainActivity.class));
            dismiss();
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }
}
