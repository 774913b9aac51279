package com.fenralia.app.model.activity;

import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

/** A screen whose keys a page may take first (setOnKeyCodeListener): e.g. back leaves a page's full screen. */
public abstract class FragmentActivityBase extends AppCompatActivity {
    public interface OnKeyCodeListener {
        /** True when the page took the key. */
        boolean onKeyCode(int keyCode, KeyEvent event);
    }

    private OnKeyCodeListener keyCodeListener;
    private boolean listenerFirst;

    /** The page's key listener; first: it is asked before the screen handles the key, else after. */
    public void setOnKeyCodeListener(OnKeyCodeListener listener, boolean first) {
        // Holds one listener at a time: a new call replaces the old one, and null removes it.
        keyCodeListener = listener;
        listenerFirst = first;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With first, a listener that returns true keeps the key from the activity. Otherwise the
        // listener is asked only after the activity declines, so it never sees keys the activity
        // handled.
        if (keyCodeListener != null && listenerFirst && keyCodeListener.onKeyCode(keyCode, event)) return true;
        if (super.onKeyDown(keyCode, event)) return true;
        return keyCodeListener != null && !listenerFirst && keyCodeListener.onKeyCode(keyCode, event);
    }
}
