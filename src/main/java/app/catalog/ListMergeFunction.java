/*
 * BiFunction that saves the second list as issue dates on the updater and passes the first list,
 * the papers, through unchanged.
 */
package app.catalog;

import io.reactivex.functions.BiFunction;

import java.util.List;

public final class ListMergeFunction implements BiFunction {

	public final CatalogUpdater manager;

	public ListMergeFunction(CatalogUpdater manager) {
		this.manager = manager;
	}

	@Override
	public final Object apply(Object first, Object second) {
		List papers = (List) first;
		List dates = (List) second;
		CatalogUpdater manager = this.manager;

		// Saving is a side effect done before the papers are returned.
		manager.saveIssueDates(dates);

		return papers;
	}

}
