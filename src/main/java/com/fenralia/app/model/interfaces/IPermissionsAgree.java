package com.fenralia.app.model.interfaces;

public interface IPermissionsAgree {
    /** The permissions were held already. */
    void hasPermissions();

    void onAgree();

    void onRefuse();
}
