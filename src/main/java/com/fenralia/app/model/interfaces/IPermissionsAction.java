package com.fenralia.app.model.interfaces;

/**
 * A screen that asks for permissions at start and goes on once it may.
 */
public interface IPermissionsAction {
    String[] getMustPermissions();

    String[] getNormalPermissions();

    void afterCreateView();

    void initView();

    void someOnePermissionDenied();
}
