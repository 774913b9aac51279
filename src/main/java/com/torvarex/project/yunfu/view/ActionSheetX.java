/*
 * Hands the context and fragment manager straight to the library's ActionSheet.createBuilder, so
 * callers get that builder unchanged.
 */
package com.torvarex.project.yunfu.view;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.baoyz.actionsheet.ActionSheet;

/**
 * The organisations' action sheet.
 */
public class ActionSheetX extends ActionSheet {
    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return ActionSheet.createBuilder(context, fragmentManager);
    }
}
