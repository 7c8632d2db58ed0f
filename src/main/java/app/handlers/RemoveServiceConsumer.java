/*
 * Error consumer that registers the device again using a service's cached URL and name.
 */
package app.handlers;

import com.evsanor.pressreader.android.core.Service;

public final class RemoveServiceConsumer implements io.reactivex.functions.Consumer {
   public final Service service;
   public final AuthorizationManager2 presenter;

   public RemoveServiceConsumer(AuthorizationManager2 presenter, Service service) {
      this.presenter = presenter;
      this.service = service;
   }

   @Override
   public final void accept(Object error) {
      AuthorizationManager2 manager = this.presenter;
      Service service = this.service;
      // The URL and name are read before the check; service must therefore be non-null even when
      // no registration follows.
      String cachedUrl = service.getCachedUrl();
      String name = service.getName();
      // Registration happens only when the service manager's list is empty. A failure is logged
      // and swallowed.
      if (manager.serviceManager.getServiceList().isEmpty()) {
         try {
            manager.deviceApi.registerDevice(cachedUrl, name);
         } catch (Exception e) {
            timber.log.Timber.e(e);
         }
      }

   }
}
