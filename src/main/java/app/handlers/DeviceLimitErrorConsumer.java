/*
 * Error consumer for an authorization attempt. It adds account details to a device-limit error and
 * then hands any error to the manager, with a retry that repeats the same attempt.
 */
package app.handlers;

import com.evsanor.pressreader.android.core.net.exception.DeviceLimitException;

public final class DeviceLimitErrorConsumer implements io.reactivex.functions.Consumer {
   public final AuthorizationManager2 presenter;
   public final String username;
   public final String password;
   public final String pin;
   public final String token;

   public DeviceLimitErrorConsumer(AuthorizationManager2 presenter, String username, String password, String pin, String token) {
      this.presenter = presenter;
      this.username = username;
      this.password = password;
      this.pin = pin;
      this.token = token;
   }

   @Override
   public final void accept(Object value) {
      Throwable error = (Throwable)value;
      AuthorizationManager2 manager = this.presenter;
      // Only a DeviceLimitException gets the extras; any other error passes through unchanged.
      boolean deviceLimit = error instanceof DeviceLimitException;
      String username = this.username;
      if (deviceLimit) {
         ((DeviceLimitException)error).extras.putString("username", username);
         // The account's devices the server named go with it: device management lists them
         // from its arguments ("devices") and signs one out with the username.
         ((DeviceLimitException)error).extras.putParcelableArrayList("devices", new java.util.ArrayList<>(((DeviceLimitException)error).accountDevices));
      }

      // The credentials are copied into locals so the retry lambda captures them.
      String pin = this.pin;
      String token = this.token;
      String password = this.password;
      // If the manager runs the retry, authorizeService is called again with the same four
      // captured values.
      manager.handleAuthError(error, () -> {
         manager.authorizeService(username, password, pin, token);
      });
   }
}
