/*
 * Creates a LibraryVersion whose version is computed when the instance is created. It takes the
 * Context from the container, hands it to the stored resolver, and pairs the result with the fixed
 * library name.
 */
package app.libraryversion;

import android.content.Context;

import app.components.InstanceContainer;
import app.components.InstanceFactory;

public final class ContextVersionFactory implements InstanceFactory {
    public final String libraryName;
    public final LibraryVersionComponents.VersionResolver resolver;

    public ContextVersionFactory(String str, LibraryVersionComponents.VersionResolver versionResolver) {
        this.libraryName = str;
        this.resolver = versionResolver;
    }

    @Override
    public final Object create(InstanceContainer container) {
        // A null from the resolver makes LibraryVersionValue throw NullPointerException.
        return new LibraryVersionValue(this.libraryName, this.resolver.resolveVersion(container.get(Context.class)));
    }
}
