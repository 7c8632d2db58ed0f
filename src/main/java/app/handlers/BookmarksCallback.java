package app.handlers;

import io.reactivex.functions.Action;

/**
 * The retry of a sign-in that failed on a connection error: signs in again with the same name and
 * password.
 */
public final class BookmarksCallback implements Action {
    public final AuthorizationManager2 presenter;
    public final String username;
    public final String password;

    public BookmarksCallback(AuthorizationManager2 presenter, String username, String password) {
        this.presenter = presenter;
        this.username = username;
        this.password = password;
    }

    @Override
    public void run() {
        presenter.authorizeWithActivation(username, password);
    }
}
