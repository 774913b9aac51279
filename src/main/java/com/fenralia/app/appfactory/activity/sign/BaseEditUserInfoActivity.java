/*
 * Base for user-info edit screens that hide the inherited title bar and use their own back and
 * share icons from the subclass's layout. onCreate runs initView after the superclass setup, so
 * image_back and image_share must exist in every subclass layout. The status bar is transparent
 * and system-window fitting is off.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent;

/**
 * 修改用户信息的基类(没有标题栏)
 */

public abstract class BaseEditUserInfoActivity extends BaseBackActivity4NoDetail {

    protected ImageView imageBack;
    protected ImageView imageShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }


    private void initView() {

        imageBack = findViewById(R.id.image_back);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AutoTrackerAgent.onViewClick(v);
                finish();
            }
        });

        imageShare = (ImageView) findViewById(R.id.image_share);
        // The visibility comes from shareViewShow, which is GONE unless a subclass overrides it.
        imageShare.setVisibility(shareViewShow());

        mTitileBar.setVisibility(View.GONE);
    }

    @Override
    protected boolean getFitSystemWindow() {

        return false;
    }

    @Override
    public int getStatusBarColor() {

        return Color.TRANSPARENT;
    }

    /**
     * Returns a View visibility constant; subclasses override it to show the share icon.
     */
    protected int shareViewShow() {

        return View.GONE;
    }
}
