/*
 * Builds component specs that contribute a LibraryVersion to a container. forVersion wraps a fixed
 * name and version in a ValueFactory. forContextVersion declares a Context dependency and defers
 * the version to a resolver at creation time.
 */
package app.libraryversion;

import android.content.Context;

import app.components.ComponentSpec;
import app.components.Dependency;
import app.components.ValueFactory;

public final class LibraryVersionComponents {

    public interface VersionResolver<T> {
        String resolveVersion(Context context);
    }

    public static ComponentSpec<?> forVersion(String str, String str2) {
        // Building the value here fails fast, with NullPointerException, on a null name or
        // version.
        LibraryVersionValue libraryVersionValue = new LibraryVersionValue(str, str2);
        ComponentSpec.Builder builder = ComponentSpec.builder(LibraryVersion.class);
        builder.type = 1;
        builder.factory = new ValueFactory(libraryVersionValue);
        return builder.build();
    }

    public static ComponentSpec<?> forContextVersion(String str, VersionResolver<Context> versionResolver) {
        ComponentSpec.Builder builder = ComponentSpec.builder(LibraryVersion.class);
        builder.type = 1;
        // This dependency is what lets ContextVersionFactory call container.get(Context.class)
        // later.
        builder.add(new Dependency(1, 0, Context.class));
        builder.factory = new ContextVersionFactory(str, versionResolver);
        return builder.build();
    }
}
