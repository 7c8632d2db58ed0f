/*
 * Static helpers for collection endpoints: removing an article's collection links, fetching the
 * current user's or a named user's collections, and building the JSON body that lists collection
 * ids.
 */
package app.api;

import io.reactivex.Single;

import io.reactivex.Completable;

import mappers.CollectionsMapper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import java.net.URLEncoder;
import java.util.HashSet;

public final class CollectionRequests {

    public static Completable deleteFromCollection(Service service, final String articleId) {
        final ApiRequest apiRequest = new ApiRequest(service,
                "v1/articles/" + articleId + "/collections/");
        // Sent as DELETE to v1/articles/{id}/collections/. On completion, EventPostTask posts an
        // ArticleIdEvent for the article; errors pass through without the event.
        apiRequest.httpMethod = "DELETE";

        return Completable.fromSingle(apiRequest.execute())
                .doOnComplete(new EventPostTask(articleId));
    }

    public static Single getCollections(Service service) {
        // Errors from the request or from CollectionsMapper become an empty JsonArray, so callers
        // see a failure the same as having no collections.
        return new ApiRequest(service, "collections/").get().map(new CollectionsMapper()).onErrorReturn(new EmptyJsonArrayMapper());
    }

    public static Single getCollectionsForUser(Service service,
                                               String userName) {

        ApiRequest apiRequest = new ApiRequest(service, "user/" +
                        URLEncoder.encode(userName) + "/collections");
        apiRequest.followRedirects = true;
        return apiRequest.get().map(new CollectionsMapper()).onErrorReturn(new EmptyJsonArrayMapper());

    }

    public static JsonObject toJson(HashSet<String> ids) {
        JsonObject body = new JsonObject();
        // Both branches set a "collections" array. For example, {"a","b"} gives
        // {"collections":[{"id":"a"},{"id":"b"}]} in set order, and an empty set gives
        // {"collections":[]}.
        if (ids.size() > 0) {
            JsonArray collectionArray = new JsonArray();
            for (String id : ids) {
                JsonObject idJsonObject = new JsonObject();
                idJsonObject.addProperty("id", id);
                collectionArray.add(idJsonObject);
            }
            body.add("collections", collectionArray);
        } else {
           body.add("collections", new JsonArray());
        }
        return body;
    }
}
