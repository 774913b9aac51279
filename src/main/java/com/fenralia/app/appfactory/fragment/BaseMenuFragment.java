package com.fenralia.app.appfactory.fragment;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenralia.app.model.fragment.BaseFragment;

/**
 * A side menu of the home screen; it closes through the "CloseLeftMenu" / "CloseRightMenu"
 * broadcasts that the home screen handles.
 */
public abstract class BaseMenuFragment extends BaseFragment {
    /**
     * Picks the broadcast closeLeftMenu sends; false, the default, sends "CloseRightMenu".
     */
    protected boolean isLeftMenu;

    public void closeLeftMenu() {
        LocalBroadcastManager.getInstance(requireContext())
                .sendBroadcast(new Intent(isLeftMenu ? "CloseLeftMenu" : "CloseRightMenu"));
    }

    /** Keeps the view clear of the status bar. */
    protected void appfacFit(View view) {
        // If the platform has no status_bar_height dimen, id is 0 and no padding is added.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int top = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        // The height is added to the current top padding, so a second call pads twice.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + top, view.getPaddingRight(), view.getPaddingBottom());
    }
}
