package com.fenralia.app.model.interfaces;

/** A list adapter or screen part that names the layout of its rows. */
public interface InterfaceLayout {
    /**
     * A layout resource id, as given to an inflater.
     */
    int getLayoutResID();
}
