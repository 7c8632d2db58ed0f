package app.catalog;

import timber.log.Timber;

import tasks.DelayedAction;
import util.HandlerUtils;
import io.reactivex.functions.Consumer;

/**
 * A failed catalog load: logged, a retry posted a minute later, and the load flags cleared.
 */
public final class CatalogErrorConsumer implements Consumer {

	public final Object target;

	public CatalogErrorConsumer(Object target) {
		this.target = target;
	}

	@Override
	public final void accept(Object input) {
		CatalogUpdater updater = (CatalogUpdater) target;
		Throwable error = (Throwable) input;

		Timber.tag("Catalog");
		Timber.e(error);

		// Retry loading the catalog a minute later.
		if (!updater.skipCatalogReload) {
			HandlerUtils.init();
			// Posts one retry on the main thread after a minute unless reloads are off.
			HandlerUtils.mainHandler.postDelayed(new DelayedAction(1, updater), 60000L);
		}

		// Clears both flags so a later load can start.
		updater.catalogLoading = false;
		updater.latestFetchInProgress = false;
	}
}
