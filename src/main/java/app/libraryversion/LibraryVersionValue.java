/*
 * Concrete LibraryVersion that rejects null fields at construction and gives value semantics.
 * equals compares name and version against any LibraryVersion, hashCode mixes both fields, and
 * toString starts with LibraryVersion{libraryName=.
 */
package app.libraryversion;

import javax.annotation.Nonnull;

public final class LibraryVersionValue extends LibraryVersion {
    public final String libraryName;
    public final String version;

    public LibraryVersionValue(String str, String str2) {
        // libraryName is checked first, so when both are null the exception message names
        // libraryName.
        if (str != null) {
            this.libraryName = str;
            if (str2 != null) {
                this.version = str2;
            } else {
                throw new NullPointerException("Null version");
            }
        } else {
            throw new NullPointerException("Null libraryName");
        }
    }

    @Override // app.libraryversion.LibraryVersion
    @Nonnull
    public final String getLibraryName() {
        return this.libraryName;
    }

    @Override // app.libraryversion.LibraryVersion
    @Nonnull
    public final String getVersion() {
        return this.version;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Accepting any LibraryVersion, not only this class, lets another implementation with the
        // same name and version compare equal.
        if (!(obj instanceof LibraryVersion)) {
            return false;
        }
        LibraryVersion libraryVersion = (LibraryVersion) obj;
        // Compares through the other object's getters, so a subclass's own accessors decide the
        // comparison.
        if (this.libraryName.equals(libraryVersion.getLibraryName()) && this.version.equals(libraryVersion.getVersion())) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Both strings feed the hash, keeping it consistent with equals. For name "a" and version
        // "b" it is ((97 ^ 1000003) * 1000003) ^ 98, with int overflow wrapping.
        return ((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("LibraryVersion{libraryName=");
        sb.append(this.libraryName);
        sb.append(", version=");
        return androidx.car.app.model.a_2.b(sb, this.version, "}");
    }
}
