/*
 * inflate inflates update_layout without a parent, and the constructor looks up each field's view
 * by its id in that root. getRoot returns the root, which the caller must add to a window or view
 * itself.
 */
package com.fenralia.app.reslib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenralia.app.reslib.R;

/**
 * The views of update_layout.xml, as a view binding would give them.
 */
public final class UpdateLayoutBinding {
    private final View rootView;
    public final LinearLayout LinearLayout;
    public final TextView t1;
    public final TextView t2;
    public final TextView t3;
    public final TextView txCancel;
    public final TextView txMakesure;

    private UpdateLayoutBinding(View root) {
        rootView = root;
        // Each lookup returns null for an id the layout lacks, and the field is left null.
        LinearLayout = root.findViewById(R.id.LinearLayout);
        t1 = root.findViewById(R.id.t1);
        t2 = root.findViewById(R.id.t2);
        t3 = root.findViewById(R.id.t3);
        txCancel = root.findViewById(R.id.tx_cancel);
        txMakesure = root.findViewById(R.id.tx_makesure);
    }

    public static UpdateLayoutBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's XML layout parameters have no parent to apply to until the
        // caller adds it somewhere.
        return new UpdateLayoutBinding(inflater.inflate(R.layout.update_layout, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
