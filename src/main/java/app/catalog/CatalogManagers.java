/*
 * Process-wide registry that keeps one CatalogUpdater per service id. The updater is created on
 * the first request and reused afterwards.
 */
package app.catalog;

import io.reactivex.disposables.CompositeDisposable;

import android.util.Log;
import android.util.LongSparseArray;

import com.evsanor.pressreader.android.core.Service;

public final class CatalogManagers {
	public static final CompositeDisposable lock = new CompositeDisposable();
	public static final LongSparseArray<CatalogUpdater> managers = new LongSparseArray<>();

	/**
	 * Synchronized, so two callers cannot both create an updater for the same id. An existing
	 * updater only gets a freshness check with forceRefresh, and a null service returns null.
	 */
	public static synchronized CatalogUpdater getManager(Service service, boolean forceRefresh) {
		Log.v("CatalogManager", "Update");
		if (service != null) {
			if (managers.indexOfKey(service.serviceId) >= 0) {
				CatalogUpdater currentUpdate = managers.get(service.serviceId);
				currentUpdate.checkCatalogFreshness(forceRefresh);
				return currentUpdate;
			} else {
				CatalogUpdater newUpdate = new CatalogUpdater(service, forceRefresh);
				managers.put(service.serviceId, newUpdate);
				return newUpdate;
			}
		}

		return  null;
	}
}
