package com.fenralia.app.reslib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.fenralia.app.reslib.R;

/**
 * The view binding of lib_request_loading_layout (the loading overlay), written as the view-binding
 * generator would.
 */
public final class LibRequestLoadingLayoutBinding {
    private final View rootView;
    public final ProgressBar progressBar;
    public final ImageView imageLoading;

    private LibRequestLoadingLayoutBinding(View rootView, ProgressBar progressBar, ImageView imageLoading) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.imageLoading = imageLoading;
    }

    public View getRoot() {
        return rootView;
    }

    public static LibRequestLoadingLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated against the parent without attaching it and then added by hand.
        // parent must not be null when attachToParent is true.
        View root = inflater.inflate(R.layout.lib_request_loading_layout, parent, false);
        if (attachToParent) parent.addView(root);
        // bind looks up progressBar and imageLoading by id in the new root. getRoot returns that
        // root.
        return bind(root);
    }

    public static LibRequestLoadingLayoutBinding bind(View root) {
        // findViewById returns null for an id absent from the layout, and the field then stays
        // null.
        return new LibRequestLoadingLayoutBinding(root, root.findViewById(R.id.progressBar), root.findViewById(R.id.imageLoading));
    }
}
