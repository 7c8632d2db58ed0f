/*
 * Callable that loads the newspapers of the updater's service from the book database. It uses a
 * filter that matches all papers but asks for only the cid, the activation and latest dates, the
 * expunge, layout and issue versions, and the radio flag.
 */
package app.catalog;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.NewspaperFiltersKt;

import java.util.concurrent.Callable;

import app.di.AppComponent3;

public final class CatalogFetchCallable implements Callable {

	public final CatalogUpdater manager;

	public CatalogFetchCallable(CatalogUpdater manager) {
		this.manager = manager;
	}

	@Override
	public final Object call() {
		CatalogUpdater manager = this.manager;

		NewspaperFilter all = NewspaperFiltersKt.createAllFilter();
		all.setService(manager.service);

		String[] columns = new String[]{
				"cid",
				"date_activated",
				"date_latest",
				"expunge_version",
				"layout_version",
				"radio_disabled",
				"issue_version"
		};
		all.setColumns(columns);

		return AppComponent3.current().getBookDb().loadNewspapers(all, null);
	}

}
