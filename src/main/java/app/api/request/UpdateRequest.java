/*
 * Builds an API request of type 3 whose path is its public value field.
 */
package app.api.request;

final public class UpdateRequest extends ApiRequest {
    public String value;
    @Override
    public final int getType() {
        return 3;
    }

    @Override
    public final String getPath() {
        return this.value;
    }
}
