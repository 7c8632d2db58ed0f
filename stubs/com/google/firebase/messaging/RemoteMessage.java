// Stand-in for Firebase Messaging's RemoteMessage: a push message as it reaches the app, built from
// the extras of the intent that delivered it (see FirebaseMessagingService).
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Bundle extras) {
        Map<String, String> values = new HashMap<>();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value != null) {
                    values.put(key, value.toString());
                }
            }
        }
        data = Collections.unmodifiableMap(values);
    }

    /** The message's key/value payload. */
    public Map<String, String> getData() {
        return data;
    }
}
