/*
 * Orders files by the first 15 characters of their names, which for event files cover the prefix
 * and the zero-padded counter. A name shorter than 15 characters makes substring throw.
 */
package app.events2;

import java.io.File;
import java.util.Comparator;

public final class EventPrefixComparator implements Comparator {
    @Override
    public final int compare(Object left, Object right) {
        File file1 = (File) left;
        File file2 = (File) right;
        int i = EventStore.maxPrefixLength;
        return file1.getName().substring(0, i).compareTo(file2.getName().substring(0, i));
    }
}
