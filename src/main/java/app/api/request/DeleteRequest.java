/*
 * Builds an API request of type 6 whose path is its public value field.
 */
package app.api.request;

final public class DeleteRequest extends ApiRequest {
    public String value;

    @Override
    public final int getType() {
        return 6;
    }

    @Override
    public final String getPath() {
        return this.value;
    }
}
