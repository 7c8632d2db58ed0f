/*
 * Function that posts a CustomCatalogLoadedEvent on the default relay for each incoming list,
 * carrying the updater and that list. It then returns the list captured at construction instead of
 * the input.
 */
package app.catalog;

import io.reactivex.functions.Function;

import reactive.ValueRelay;

import java.util.List;

public final class CatalogRefreshFunction implements Function {

	public final CatalogUpdater manager;
	public final List result;

	public CatalogRefreshFunction(
			CatalogUpdater manager,
			List result
	) {
		this.manager = manager;
		this.result = result;
	}

	@Override
	public final Object apply(Object input) {
		List input2 = (List) input;

		CatalogUpdater manager2 = manager;

		ValueRelay relay = ValueRelay.DEFAULT;
		CatalogStore.CustomCatalogLoadedEvent event = new CatalogStore.CustomCatalogLoadedEvent(
				manager2,
				input2
		);

		relay.emit(event);
		return result;
	}

}
