/*
 * Error consumer that passes an authorization error to the manager's handleAuthError.
 */
package app.handlers;

public final class ErrorRetryConsumer implements io.reactivex.functions.Consumer {
   public final String password;
   public final AuthorizationManager2 presenter;
   public final String username;

   public ErrorRetryConsumer(AuthorizationManager2 presenter, String username, String password) {
      this.presenter = presenter;
      this.username = username;
      this.password = password;
   }

   @Override
   public final void accept(Object value) {
      Throwable error = (Throwable)value;
      AuthorizationManager2 manager = this.presenter;
      // The BookmarksCallback given as the second argument is built from the manager, username and
      // password.
      manager.handleAuthError(error, new BookmarksCallback(manager, this.username, this.password));
   }
}
