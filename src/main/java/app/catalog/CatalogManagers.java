package app.catalog;

import android.util.Log;
import android.util.LongSparseArray;

import com.evsanor.pressreader.android.core.Service;

public final class CatalogManagers {
	public static final bu.a_2 lock = new bu.a_2();
	public static final LongSparseArray<CatalogUpdater> managers = new LongSparseArray<>();

	/**
	 * Synchronized so each service id gets just one updater; a null service returns null.
	 */
	public static synchronized CatalogUpdater getManager(Service service, boolean forceRefresh) {
		Log.v("CatalogManager", "Update");
		if (service != null) {
			if (managers.indexOfKey(service.serviceId) >= 0) {
				CatalogUpdater currentUpdate = managers.get(service.serviceId);
				// A reused updater only refreshes if its freshness check says so.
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
