package com.fenralia.app.appfactory.view;

import android.view.View;
import android.widget.Checkable;

/**
 * A tab of the home screen's bottom bar: checked while its page shows.
 */
public interface ICustomRadioButton extends Checkable {

    interface OnCheckedChangeListener {
        /**
         * view is the tab itself, and checked is its new state.
         */
        void onCheckedChanged(View view, boolean checked);
    }

    void setOnCheckedChangeListener(OnCheckedChangeListener listener);
}
