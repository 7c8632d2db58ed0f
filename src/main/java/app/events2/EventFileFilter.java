/*
 * Accepts names that start with "event" and do not end with "_", so "event0000000003" passes and
 * "event0000000004_" does not.
 */
package app.events2;

import java.io.File;
import java.io.FilenameFilter;

public final class EventFileFilter implements FilenameFilter {
    @Override
    public final boolean accept(File file, String s) {
        return s.startsWith("event") && !s.endsWith("_");
    }
}
