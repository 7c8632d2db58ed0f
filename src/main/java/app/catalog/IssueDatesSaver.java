package app.catalog;

import java.util.List;
import io.reactivex.functions.BiFunction;

/**
 * Joins a catalog list with its latest issue dates: the dates are saved and the list passes on.
 */
public final class IssueDatesSaver implements BiFunction {

	public final Object target;

	public IssueDatesSaver(Object target) {
		this.target = target;
	}

	@Override
	public final Object apply(Object first, Object second) {
		// Here target must be the updater; it saves the second list and passes the first through.
		CatalogUpdater updater = (CatalogUpdater) target;

		List firstList = (List) first;
		List secondList = (List) second;

		updater.saveIssueDates(secondList);
		return firstList;
	}
}
