/*
 * Error consumer that registers the device again with the manager's activation code and the stored
 * username.
 */
package app.handlers;

public final class ClearSessionConsumer implements io.reactivex.functions.Consumer {
   public final String username;
   public final AuthorizationManager2 presenter;

   public ClearSessionConsumer(AuthorizationManager2 presenter, String username) {
      this.presenter = presenter;
      this.username = username;
   }

   @Override
   public final void accept(Object error) {
      AuthorizationManager2 manager = this.presenter;
      String activationCode = manager.activationCode;
      String username = this.username;
      // It registers only when the service manager lists no services. A failed registration is
      // logged, not thrown.
      if (manager.serviceManager.getServiceList().isEmpty()) {
         try {
            manager.deviceApi.registerDevice(activationCode, username);
         } catch (Exception e) {
            timber.log.Timber.e(e);
         }
      }
   }
}
