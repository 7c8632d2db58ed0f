/*
 * Builds an API request of type 2 whose path is its public value field.
 */
package app.api.request;

final public class ArchiveRequest extends ApiRequest {
    public String value;
    @Override
    public final int getType() {
        return 2;
    }

    @Override
    public final String getPath() {
        return this.value;
    }
}
