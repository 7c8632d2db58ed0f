/*
 * Factory that gathers every LibraryVersion in the container's set and pairs it with the shared
 * LibraryVersionRegistry, creating that registry the first time it is needed.
 */
package app.libraryversion;

import java.util.Set;

import app.components.InstanceContainer;
import app.components.InstanceFactory;

public final class HashCodes2 implements InstanceFactory {
    @Override
    public Object create(InstanceContainer container) {
        Set set = container.getSet(LibraryVersion.class);
        LibraryVersionRegistry registry = LibraryVersionRegistry.INSTANCE;
        // lazily creates the shared registry with double-checked locking
        if (registry == null) {
            synchronized (LibraryVersionRegistry.class) {
                // Reading again inside the lock stops two threads from each creating a registry.
                // INSTANCE being volatile makes the published object visible to other threads.
                registry = LibraryVersionRegistry.INSTANCE;
                if (registry == null) {
                    registry = new LibraryVersionRegistry();
                    LibraryVersionRegistry.INSTANCE = registry;
                }
            }
        }
        return new RegisteredVersionInfo(set, registry);
    }

    /**
     * Example: combineHash("ab", 1, 31) = (3105 + 1) * 31 = 96286. Int overflow wraps silently.
     */
    public static int combineHash(String str, int i10, int i11) {
        return (str.hashCode() + i10) * i11;
    }
}
