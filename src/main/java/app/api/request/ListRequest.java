/*
 * Builds an API request of type 1 whose path is whatever is stored in value.
 */
package app.api.request;

/**
 * The type List request.
 */
final public class ListRequest extends ApiRequest {
    public String value;
    @Override
    public final int getType() {
        return 1;
    }

    @Override
    public final String getPath() {
        return this.value;
    }

}
