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
        // attachToRoot is false because the fragment adds the view to container itself; attaching
        // here would give it a second parent.
        mRootView = inflater.inflate(getLayoutResID(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    public <T extends View> T findViewById(int id) {
        // Only after onCreateView: before it mRootView is null.
        return mRootView.findViewById(id);
    }

    /** The fragment's arguments, never null. */
    public Bundle getFragmentArguments() {
        // A missing Bundle gives a new empty one on each call, so values put in it are not kept.
        return getArguments() != null ? getArguments() : new Bundle();
    }

    protected final String TAG = getClass().getSimpleName();
    private View stateView;

    /** Loads the page's data once its views are set up (after initView). */
    protected void initOther() {
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Comes after onViewCreated, so initOther follows initView. It runs again whenever the
        // view is recreated.
        initOther();
    }

    /** Finds the page's state view (layout_state_view, id loadingLayout). */
    protected void initStateView() {
        // stateView stays null when the layout has no loadingLayout.
        stateView = mRootView.findViewById(com.fenralia.app.reslib.R.id.loadingLayout);
        if (stateView != null) loadingImage = stateView.findViewById(com.fenralia.app.reslib.R.id.state_text);
    }

    /**
     * Covers the page with a state: "loading", "network" (a request failed) or "noContent";
     * transparent lets the page show through. The page's own loadingView, when it sets one, is the
     * state view shown.
     */
    protected void showStateView(String type, boolean transparent) {
        View stateView = shownStateView();
        if (stateView == null) return;
        currentState = type;
        boolean loading = "loading".equals(type);
        stateView.setVisibility(View.VISIBLE);
        // 0 is fully transparent; 0xFFFFFFFF is opaque white and hides the page.
        stateView.setBackgroundColor(transparent ? 0 : 0xFFFFFFFF);
        // The shown view must hold state_progress and state_text.
        stateView.findViewById(com.fenralia.app.reslib.R.id.state_progress).setVisibility(loading ? View.VISIBLE : View.GONE);
        ((android.widget.TextView) stateView.findViewById(com.fenralia.app.reslib.R.id.state_text))
                .setText(loading ? "加载中…" : "network".equals(type) ? "网络不给力，请稍后重试" : "暂无内容");
    }

    protected void closeStateView() {
        currentState = null;
        View stateView = shownStateView();
        if (stateView != null) stateView.setVisibility(View.GONE);
    }

    private View shownStateView() {
        return loadingView != null ? loadingView : stateView;
    }

    public static final String TYPE_LOADING = "loading";
    public static final String TYPE_NETWORK = "network";
    public static final String TYPE_NO_CONTENT = "noContent";
    /** The state shown (a TYPE_ value), null when none. */
    protected String currentState;
    /** A view of the page's loading state, if the page has one. */
    protected View loadingView;
    /** The state view's tap target (its text): the page retries from it. */
    protected View loadingImage;

    /** The page's state view, when the page names its own. */
    public View getLoadingView() {
        return stateView;
    }

    public void setLoadingView(View view) {
        // Replaces the view initStateView found; a later initStateView call replaces it again.
        stateView = view;
    }

    /** The page's content: its root view. */
    public View getContentLayout() {
        return mRootView;
    }
}
