/*
 * Sorts MyLibraryItem objects newest issue date first by comparing the second item's date with the
 * first's.
 */
package app.issues3;

import java.util.Comparator;

import library.MyLibraryItem;

public final class IssueDateComparator<T> implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        // compareValues ranks null below any date, so with the reversed arguments items without an
        // issue date sort last.
        return kotlin.comparisons.ComparisonsKt.compareValues(((MyLibraryItem) second).getIssueDate(), ((MyLibraryItem) first).getIssueDate());
    }
}
