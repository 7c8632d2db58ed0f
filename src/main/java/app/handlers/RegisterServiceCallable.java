/*
 * Callable that registers a user under a named service and returns the resulting Service. A
 * previous service, if given, is deauthorized first. Then, under the device API's lock, the
 * service is looked up by name. An existing registered-user service is returned as is; otherwise a
 * universal-register request is built, sent and parsed into a new registered-user Service.
 */
package app.handlers;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.InvalidResponseException;

import java.util.concurrent.Callable;

import app.api.HttpRequestHelper;

public final class RegisterServiceCallable implements Callable {
   /**
    * The service to deauthorize before registering; it may be null.
    */
   public final Service service;
   public final String serviceName;
   public final String firstName;
   public final String lastName;
   public final String email;
   public final String socialIdentifier;
   public final String signature;
   public final String signatureTimestamp;
   public final String socialData;
   public final AuthorizationManager2 presenter;

   public RegisterServiceCallable(AuthorizationManager2 presenter, Service service, String serviceName, String firstName, String lastName, String email) {
      this.presenter = presenter;
      this.service = service;
      this.serviceName = serviceName;
      this.firstName = firstName;
      this.lastName = lastName;
      this.email = email;
      this.socialIdentifier = null;
      this.signature = null;
      this.signatureTimestamp = null;
      this.socialData = null;
   }

   @Override
   public final Object call() throws InvalidResponseException {
      AuthorizationManager2 presenter = this.presenter;
      Service previous = this.service;
      String serviceName = this.serviceName;
      String firstName = this.firstName;
      String lastName = this.lastName;
      String email = this.email;
      String socialIdentifier = this.socialIdentifier;
      String signature = this.signature;
      String signatureTimestamp = this.signatureTimestamp;
      String socialData = this.socialData;
      // This runs outside the lock, before the lookup.
      if (previous != null) {
         presenter.deviceApi.deauthorize(previous, false);
      }

      AuthorizationManager deviceApi = presenter.deviceApi;
      String activationCode = presenter.activationCode;
      Object lock = deviceApi.getLock();
      Service service;
      // The lookup and any registration form one step under the shared lock, so another thread
      // holding the same lock cannot register the same name between the check and the request.
      synchronized(lock) {
         service = deviceApi.getServiceStore().getServiceByName(serviceName);
         // A found service that is not a registered user is replaced by a fresh registration, not
         // reused.
         if (service == null || !service.isRegisteredUser()) {
            String socialXml = "";
            // Each optional social element is appended only when its value is non-null; when all
            // four are null, socialXml stays empty.
            if (socialIdentifier != null) {
               socialXml = "<social-identifier>" + socialIdentifier + "</social-identifier>";
            }

            if (signature != null) {
               socialXml = socialXml + "<signature>" + signature + "</signature>";
            }

            if (signatureTimestamp != null) {
               socialXml = socialXml + "<signature-timestamp>" + signatureTimestamp + "</signature-timestamp>";
            }

            if (socialData != null) {
               socialXml = socialXml + "<social-data>" + socialData + "</social-data>";
            }

            // For serviceName "abc" this begins "<service-name>abc</service-name>", then the auth
            // XML from names, email and social XML, then resend-issues 0.
            String params = "<service-name>" + serviceName + "</service-name>"
                  + deviceApi.buildAuthXml(firstName, lastName, email, socialXml)
                  + "<resend-issues>0</resend-issues>";
            // The advertising-id element carries the config's loadedAffiliation value, and
            // vendor-id carries its androidId.
            params = params + "<advertising-id>" + deviceApi.getConfig().loadedAffiliation + "</advertising-id>";
            params = params + "<vendor-id>" + deviceApi.getConfig().androidId + "</vendor-id>";
            HttpRequestHelper request = new HttpRequestHelper("universal-register", false);
            request.useAuthentication = false;
            request.extraParams = params;
            // The response is parsed as a RegisteredUser account for this email; the result
            // becomes the returned Service.
            service = deviceApi.parseServiceResponse(activationCode, email, request, Service.AccountType.RegisteredUser);
         }
      }

      return service;
   }
}
