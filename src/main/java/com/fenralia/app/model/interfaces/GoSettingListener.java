/*
 * A one-method callback that takes no arguments and returns nothing.
 */
package com.fenralia.app.model.interfaces;

public interface GoSettingListener {
    void onSetPermission();
}
