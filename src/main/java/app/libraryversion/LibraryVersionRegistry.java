/*
 * Shared singleton holder whose versions set readers lock on the set itself.
 */
package app.libraryversion;

import java.util.HashSet;

public final class LibraryVersionRegistry {
    public static volatile LibraryVersionRegistry INSTANCE;
    public final HashSet versions = new HashSet();
}
