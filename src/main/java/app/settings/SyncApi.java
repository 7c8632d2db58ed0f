/*
 * Declares sync operations; three of them return kotlin.Unit rather than void, so Java callers
 * receive a Unit value.
 */
package app.settings;

import java.util.List;

import kotlin.Unit;

public interface SyncApi {
    String getSessionToken();

   int getVersion();

    Unit requestSubscription(boolean value);

    Unit requestPublication(String value);

    List<String> getTags();

    Unit getCatalog();
}
