/*
 * Orders files by name in descending string order, so "report_b" sorts before "report_a".
 * EventStore uses it to put later-named reports first.
 */
package app.events2;

import java.io.File;
import java.util.Comparator;

public final class ReverseNameComparator implements Comparator {
    @Override
    public final int compare(Object left, Object right) {
        File f1 = (File) left;
        File f2 = (File) right;
        return f2.getName().compareTo(f1.getName());
    }
}
