package com.fenralia.app.model.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A page with a state view (layout_state_view) that covers it while it loads or when it has
 * nothing to show.
 */
public abstract class BaseNavigateFragment extends BaseFragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initStateView(); // initView may show a state at once
        // super calls initView. With these two lines swapped, stateView is still null there and
        // showStateView does nothing.
        super.onViewCreated(view, savedInstanceState);
    }
}
