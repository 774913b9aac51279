package com.fenralia.app.appfactory.activity.sign;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.model.activity.BaseBackActivity;

/**
 * The base of the login and account screens: the bar's title is hidden (a spacer holds its place)
 * unless the screen shows new_detail_title.
 */
public abstract class BaseSignActivity extends BaseBackActivity {
    protected TextView new_detail_title;
    protected View empty_newtitlebarview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new_detail_title = mTitleText;
        empty_newtitlebarview = findViewById(R.id.empty_newtitlebarview);
        // Hidden by default. A screen that wants the title makes it visible after
        // super.onCreate(), as UserLogoutActivity does.
        new_detail_title.setVisibility(View.GONE);
        empty_newtitlebarview.setVisibility(View.VISIBLE);
    }
}
