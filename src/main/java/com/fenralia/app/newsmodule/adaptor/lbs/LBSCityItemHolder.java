package com.fenralia.app.newsmodule.adaptor.lbs;

import android.view.View;
import android.widget.TextView;

import com.fenralia.app.newsmodule.R;

/**
 * A city row of the city picker: the name, and a mark on the chosen city.
 */
public class LBSCityItemHolder {
    public final View rootView;
    public final TextView cityName;
    public final View choosedMark;

    public LBSCityItemHolder(View view) {
        rootView = view;
        cityName = view.findViewById(R.id.lbsCityName);
        choosedMark = view.findViewById(R.id.lbsChoosedMark);
    }

    public void setCity(String name, boolean choosed) {
        cityName.setText(name);
        // The mark is hidden with GONE, so it takes no space.
        choosedMark.setVisibility(choosed ? View.VISIBLE : View.GONE);
    }

    /** The located place. */
    public void showLocationAddrss(String name) {
        // The located place is never shown as chosen.
        setCity(name, false);
    }

    /** No location is known. */
    public void noneLocation() {
        setCity(rootView.getContext().getString(R.string.lbs_none_location), false);
    }
}
