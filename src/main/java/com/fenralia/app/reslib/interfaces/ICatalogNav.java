package com.fenralia.app.reslib.interfaces;

import android.os.Parcelable;

/**
 * The catalog (column) that a screen belongs to, handed on to the screens it opens.
 */
public interface ICatalogNav extends Parcelable {
}
