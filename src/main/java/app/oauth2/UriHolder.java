/*
 * Abstract base that stores a single URI given at construction.
 */
package app.oauth2;

import java.net.URI;

public abstract class UriHolder {

    public final URI uri;

    public UriHolder(final URI uri) {
        this.uri = uri;
    }
}
