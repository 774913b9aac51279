package com.fenralia.app.newsmodule.adaptor.lbs;

import android.view.View;
import android.widget.TextView;

import com.fenralia.app.newsmodule.R;

/**
 * A group title of the city picker ("current location", "other cities").
 */
public class LBSGroupTitleHolder {
    public final TextView locationGroupTitle;

    public LBSGroupTitleHolder(View view) {
        locationGroupTitle = view.findViewById(R.id.locationGroupTitle);
    }
}
