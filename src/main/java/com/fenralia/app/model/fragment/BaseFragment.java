package com.fenralia.app.model.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A page of the app: it inflates getLayoutResID() as mRootView, then initView() sets it up.
 */
public abstract class BaseFragment extends Fragment {
    public View mRootView;

    public abstract int getLayoutResID();

    public void initView() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutResID(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    public <T extends View> T findViewById(int id) {
        return mRootView.findViewById(id);
    }

    /** The fragment's arguments, never null. */
    public Bundle getFragmentArguments() {
        return getArguments() != null ? getArguments() : new Bundle();
    }
}
