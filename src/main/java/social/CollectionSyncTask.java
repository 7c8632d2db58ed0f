/*
 * Action that first refreshes the service manager and then replaces the queued offline action for
 * a collection. The collection's offlineId is passed together with the stored FetchRequest.
 */
package social;

import app.api.request.FetchRequest;
import app.di.AppComponent3;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import io.reactivex.functions.Action;

import app.offline.OfflineActionManager;

public final class CollectionSyncTask implements Action {

    public final FetchRequest syncManager;

    public final Collection collection;

    public CollectionSyncTask(FetchRequest syncManager, Collection collection) {
        this.syncManager = syncManager;
        this.collection = collection;
    }

    @Override // functions.Action
    public final void run() {
        // The refresh runs before the offline id is read and replaced, so the replacement happens
        // after the service state has been refreshed.
        AppComponent3.current().getServiceManager().refresh();
        long offlineId = collection.offlineId;
        OfflineActionManager.replace(syncManager, offlineId);
    }
}
