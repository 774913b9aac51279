/*
 * Shows a full-screen dialog with an image for an AmbushDetail, loaded with Glide, plus a close
 * button. show() stores the detail both in a field and in the fragment arguments, and onCreate
 * restores it from the arguments after a re-creation. onCreateView sizes the image to the screen
 * width and plays the entry animation, and onStart stretches the window over the whole display. A
 * tap on the image passes the detail to the registered InteractClickObserver, and the close button
 * dismisses the dialog.
 */
package com.fenralia.app.interactsdk.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.fenralia.app.interactsdk.R;
import com.fenralia.app.interactsdk.model.AmbushDetail;
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent;

import java.util.Date;

public class InteractDialog extends DialogFragment implements View.OnClickListener {
    ImageView interact_thumb;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removing the title must happen before the layout is inflated into the dialog, since
        // window features cannot be requested once content exists.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.interact_dialog_layout, container);
        interact_thumb = view.findViewById(R.id.interact_thumb);
        interact_thumb.setOnClickListener(this);
        interact_dialog_closebtn = view.findViewById(R.id.interact_dialog_closebtn);
        interact_dialog_closebtn.setOnClickListener(this);

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int scaleWidth = getActivity().getResources().getDimensionPixelSize(R.dimen.interact_dialog_marginlr) * 2;
        int screenWidth = metrics.widthPixels;
        // The image spans the screen width minus the margin on each side.
        int thumbWidth = screenWidth - scaleWidth;

        double thumbScale = 200 / 280d;

        // Dividing by 200/280 is the same as multiplying by 1.4, so a 1000px-wide image gets a
        // height of 1400px, truncated to an int.
        int thumbHeight = (int) (thumbWidth / thumbScale);
        interact_thumb.getLayoutParams().height = thumbHeight;

        ViewGroup.LayoutParams layoutParams = interact_thumb.getLayoutParams();

        Glide.with(this).load(ambushDetail.getImg_url()).into(interact_thumb);

        // The animation loaded in onCreate plays on the root view each time the view is created.
        view.startAnimation(startAnimation);
        return view;
    }

    View interact_dialog_closebtn;


    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The window exists by onStart, so its size can be set here, and the layout overrides the
        // default dialog width.
        getDialog().getWindow().setLayout(metrics.widthPixels, metrics.heightPixels);
        // The alpha byte 0x80 makes the dim background about half transparent.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x80010101));
    }

    Animation startAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.interact_dialog_show);
        // A dialog that the system re-creates gets its detail back from the arguments.
        if (getArguments() != null) ambushDetail = (AmbushDetail) getArguments().getSerializable("detail");
    }

    AmbushDetail ambushDetail;

    public void show(FragmentManager manager, AmbushDetail detail) {
        // show() only schedules the fragment transaction, so onCreateView runs later and
        // ambushDetail is already set when the image loads. The timestamp suffix gives each show a
        // distinct tag. The detail also goes into the arguments, which outlive a re-creation.
        Bundle args = new Bundle();
        args.putSerializable("detail", detail);
        setArguments(args);
        super.show(manager, InteractDialog.class.getSimpleName() + new Date().getTime());
        ambushDetail = detail;
    }

    @Override
    public void onClick(View view) {
        AutoTrackerAgent.onViewClick(view);

        if (view.getId() == R.id.interact_thumb) {
            // Without a registered observer, a tap on the image does nothing.
            if (observer != null) observer.triggerAmbush(ambushDetail);
        } else if (view.getId() == R.id.interact_dialog_closebtn) {
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ambushDetail = null;
        interact_thumb = null;
        // Cancelling relies on onCreate having loaded the animation.
        startAnimation.cancel();
        startAnimation = null;
        observer = null;
    }

    /**
     * The observer is not kept in the arguments, so a re-created dialog has none until the caller
     * sets it again.
     */
    InteractClickObserver observer;

    public void setAmbushClickListener(InteractClickObserver listener) {
        observer = listener;
    }

    public interface InteractClickObserver {
        void triggerAmbush(AmbushDetail detail);
    }


}
