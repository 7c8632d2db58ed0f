/*
 * Callable that signs in by key. It first deauthorizes the previous service, if any, then
 * registers with the activation code, device id, username and password.
 */
package app.handlers;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.InvalidResponseException;

import java.util.concurrent.Callable;

public final class LoginCallable implements Callable {
   public final Service service;
   public final String username;
   public final String password;
   public final AuthorizationManager2 presenter;

   public LoginCallable(AuthorizationManager2 authorizationManager2, Service service, String username, String password) {
      this.presenter = authorizationManager2;
      this.service = service;
      this.username = username;
      this.password = password;
   }

   @Override
   public final Object call() throws InvalidResponseException {
      AuthorizationManager2 manager = this.presenter;
      Service service = this.service;
      // A null service means there is nothing to sign out, so it goes straight to registration.
      if (service != null) {
         manager.deviceApi.deauthorize(service, false);
      }

      // An InvalidResponseException from deauthorize or registerByKey propagates out of call, so
      // the subscriber receives it as an error.
      return manager.deviceApi.registerByKey(manager.activationCode, manager.accountRepository.getDeviceId(), this.username, this.password);
   }
}
