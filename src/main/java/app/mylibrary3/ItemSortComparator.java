package app.mylibrary3;

import java.util.Comparator;

import library.MyLibraryItem;

import kotlin.comparisons.ComparisonsKt;

public final class ItemSortComparator<T> implements Comparator {
    // Arguments are swapped so that items sort in descending order
    @Override
    public final int compare(Object first, Object second) {
        // Items are ordered by their rowId fields, passed through the date comparison.
        return ComparisonsKt.compareValues(((MyLibraryItem) second).rowId, ((MyLibraryItem) first).rowId);
    }
}
