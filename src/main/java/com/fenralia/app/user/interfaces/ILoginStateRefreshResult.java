package com.fenralia.app.user.interfaces;

/**
 * The end of a refresh of the signed-in user: the user as the server has it now, its token
 * expired, or no answer.
 */
public interface ILoginStateRefreshResult<T> {

    void userExpired(String message);

    void loginStateRefreshFailed(String message);

    void loginStateRefreshSuccess(T user);
}
