package com.fenralia.app.user.interfaces;

/**
 * The result of refreshing the logged-in user from the server.
 */
public interface ILoginStateRefreshResult<T> {
    void loginStateRefreshSuccess(T userInfo);

    /**
     * info is the server's error text, or the failure as text.
     */
    void loginStateRefreshFailed(String info);

    void userExpired(String error);
}
