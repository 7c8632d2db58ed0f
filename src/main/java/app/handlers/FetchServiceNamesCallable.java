/*
 * Queries the universal-register endpoint without authentication and collects the service names in
 * the reply into a map. The map is built entirely by the SAX listeners attached to the reply's
 * service-name element: a start listener records the current name in a shared ref, and an end-text
 * listener adds an entry to the map. The call returns null when nothing was collected, the map
 * unchanged for one entry, and a sorted LinkedHashMap otherwise.
 */
package app.handlers;

import android.sax.Element;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.Callable;

import app.api.HttpRequestHelper;
import app.comparators.SwitchComparator;
import app.core.MutableRef;

public final class FetchServiceNamesCallable implements Callable {
   public final String country;
   public final String deviceId;
   public final String token;
   public final AuthorizationManager2 presenter;

   public FetchServiceNamesCallable(AuthorizationManager2 authorizationManager2, String country, String deviceId, String token) {
      this.presenter = authorizationManager2;
      this.country = country;
      this.deviceId = deviceId;
      this.token = token;
   }

   @Override
   public final Object call() {
      AuthorizationManager2 manager = this.presenter;
      AuthorizationManager deviceApi = manager.deviceApi;
      String activationCode = manager.activationCode;
      // Sized for the common single-name reply; it grows for larger ones.
      HashMap names = new HashMap(1);
      HttpRequestHelper request = new HttpRequestHelper("universal-register", false);
      request.useAuthentication = false;
      StringBuilder builder = new StringBuilder();
      builder.append(deviceApi.buildAuthXml(this.country, this.deviceId, this.token, ""));
      // The request body is the auth XML from the country, device id and token, followed by a
      // resend-issues flag of 0.
      builder.append("<resend-issues>0</resend-issues>");
      request.extraParams = builder.toString();
      MutableRef currentName = new MutableRef<>();
      // The listeners must be set before request runs, or the reply's names are never captured.
      Element element = request.responseSaxElement.getChild("service-name");
      element.setStartElementListener(new ServiceNameStartListener(currentName));
      element.setEndTextElementListener(new ServiceNameEndListener(names, currentName));
      request.request(null, activationCode);
      // Empty map becomes null, so callers must check for null, not for an empty map.
      if (names.isEmpty()) {
         names = null;
      } else if (names.size() != 1) {
         LinkedList entries = new LinkedList<>(names.entrySet());
         Collections.sort(entries, new SwitchComparator(1));
         names = new LinkedHashMap<>();
         for (Map.Entry entry : (LinkedList<Map.Entry>)entries) {
            names.put((String)entry.getKey(), (String)entry.getValue());
         }
      }

      return names;
   }
}
