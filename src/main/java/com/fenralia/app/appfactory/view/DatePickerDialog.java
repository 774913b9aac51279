package com.fenralia.app.appfactory.view;

import android.content.Context;

/**
 * The app's date picker dialog: the system one with the app's theme (0: the default).
 */
public class DatePickerDialog extends android.app.DatePickerDialog {

    /**
     * month is 0-based, as in the system dialog: 0 is January.
     */
    public DatePickerDialog(Context context, int theme, OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, theme, listener, year, month, dayOfMonth);
    }
}
