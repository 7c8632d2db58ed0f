/*
 * A collections dialog placeholder that only holds the bookmarks fragment, the service and the key
 * given to its constructor, with no behaviour of its own.
 */
package app.feed;

import app.bookmarks.CollectionsDialog;

import com.evsanor.pressreader.android.core.Service;

public final class ServiceRequest implements CollectionsDialog.Placeholder {
    public final BookmarksFragment owner;
    public final String key;
    public final Service service;

    public ServiceRequest(BookmarksFragment owner, Service service, String key) {
        this.owner = owner;
        this.service = service;
        this.key = key;
    }
}
