package app.issues3;

import java.util.Comparator;

import library.MyLibraryItem;

public final class IssueDateComparator<T> implements Comparator {
    @Override
    public final int compare(Object t, Object t2) {
        return kotlin.comparisons.ComparisonsKt.compareValues(((MyLibraryItem) t2).getIssueDate(), ((MyLibraryItem) t).getIssueDate());
    }
}
