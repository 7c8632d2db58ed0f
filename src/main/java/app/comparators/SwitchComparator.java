package app.comparators;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders the service chooser's entries (service name to title): kind 1 sorts them by title,
 * ignoring case, so the titles read in alphabetical order.
 */
public final class SwitchComparator implements Comparator<Object> {
    public final int kind;

    public SwitchComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        String first = String.valueOf(((Map.Entry) a).getValue());
        String second = String.valueOf(((Map.Entry) b).getValue());
        return first.compareToIgnoreCase(second);
    }
}
