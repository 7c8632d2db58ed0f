/*
 * Mapping function that returns a new ArrayList copy of the input sorted by CollectionComparator,
 * leaving the input list in its own order.
 */
package feed.collections;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CollectionSorter implements io.reactivex.functions.Function {
    @Override
    public final Object apply(Object list) {

        ArrayList sorted = new ArrayList((List) list);
        Collections.sort(sorted, new BaseCollectionLoader.CollectionComparator());
        return sorted;
    }
}
