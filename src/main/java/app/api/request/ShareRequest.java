/*
 * Builds an API request of type 4 whose path is its value field; instances come from the int
 * constructor, because the no-argument one throws.
 */
package app.api.request;

public final class ShareRequest extends ApiRequest {
    public String value;
    @Override
    public final int getType() {
        return 4;
    }

    @Override
    public final String getPath() {
        return this.value;
    }

    public ShareRequest() {
        // Always fails.
        throw null;
    }

    public ShareRequest(int i) {}
}
