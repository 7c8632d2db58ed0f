/*
 * Builds an API request of type 8 whose path is always the fixed create_collection path and not a
 * settable value.
 */
package app.api.request;

/**
 * The type Create collection request.
 */
public final class CreateCollectionRequest extends ApiRequest {
    @Override
    public final int getType() {
        return 8;
    }

    @Override
    public final String getPath() {
        return "/pressreader/offline/create_collection";
    }
}
