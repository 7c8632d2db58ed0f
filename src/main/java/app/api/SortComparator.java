package app.api;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.Comparator;

/**
 * The collections list's first order (kind 1, the only kind callers make): by name, ignoring case.
 * The collections filter sorts with it before its stable sort by type, flag and name.
 */
public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return ((Collection) o1).name.compareToIgnoreCase(((Collection) o2).name);
    }
}
