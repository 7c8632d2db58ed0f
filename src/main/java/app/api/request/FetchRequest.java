/*
 * Builds an API request of type 7 whose path is its public value field.
 */
package app.api.request;

public final class FetchRequest extends ApiRequest {
    public String value;

    @Override
    public final int getType() {
        return 7;
    }

    @Override
    public final String getPath() {
        return this.value;
    }

}
