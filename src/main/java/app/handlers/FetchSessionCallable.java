/*
 * Callable that returns the device API's default service, so the lookup runs on whichever
 * scheduler subscribes to it.
 */
package app.handlers;

import java.util.concurrent.Callable;

public final class FetchSessionCallable implements Callable {
   public final AuthorizationManager2 presenter;

   public FetchSessionCallable(AuthorizationManager2 authorizationManager2) {
      this.presenter = authorizationManager2;
   }

   @Override
   public final Object call() {
      return this.presenter.deviceApi.getDefaultService();
   }
}
