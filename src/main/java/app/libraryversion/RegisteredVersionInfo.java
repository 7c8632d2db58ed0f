/*
 * Produces a space-separated list of name/version pairs. The container's versions are joined once,
 * at construction. Each getInfo call then appends a snapshot of whatever the shared registry holds
 * at that moment.
 */
package app.libraryversion;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public final class RegisteredVersionInfo implements VersionInfo {
    public final LibraryVersionRegistry registry;
    public final String versionList;

    public RegisteredVersionInfo(Set<LibraryVersion> set, LibraryVersionRegistry libraryVersionRegistry) {
        this.versionList = joinVersions(set);
        this.registry = libraryVersionRegistry;
    }

    /**
     * Example: versions ("core","1.0") and ("ui","2.1") give "core/1.0 ui/2.1", in the set's
     * iteration order. An empty set gives an empty string.
     */
    public static String joinVersions(Set<LibraryVersion> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryVersion> it = set.iterator();
        while (it.hasNext()) {
            LibraryVersion next = it.next();
            sb.append(next.getLibraryName());
            sb.append('/');
            sb.append(next.getVersion());
            // A separator goes only between entries, so there is no trailing space.
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    @Override // app.libraryversion.VersionInfo
    public final String getInfo() {
        LibraryVersionRegistry libraryVersionRegistry = this.registry;
        // the registry's set is guarded by its own monitor
        Set registered;
        synchronized (libraryVersionRegistry.versions) {
            // Copying under the lock lets the join run without holding it. The LinkedHashSet keeps
            // the copy in the order the registry set iterated.
            registered = new LinkedHashSet<>(libraryVersionRegistry.versions);
        }
        // With nothing registered, the constructor-time string is returned as it is, with no added
        // space.
        if (registered.isEmpty()) {
            return this.versionList;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(this.versionList);
        sb.append(' ');
        Set snapshot;
        synchronized (libraryVersionRegistry.versions) {
            snapshot = registered;
        }
        sb.append(joinVersions(snapshot));
        return sb.toString();
    }
}
