/*
 * Abstract UriHolder subtype that only forwards its URI to the parent constructor.
 */
package app.oauth2;

import java.net.URI;

public abstract class UriRequest extends UriHolder {

    public UriRequest(final URI uri) {
        super(uri);
    }
}
