/*
 * Builds an API request of type 5 whose path is its public value field.
 */
package app.api.request;

final public class SyncRequest extends ApiRequest {
    public String value;
    @Override
    public final int getType() {
        return 5;
    }

    @Override
    public final String getPath() {
        return this.value;
    }
}
