package app.api;

import mappers.CollectionsErrorMapper;
import mappers.CollectionsMapper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import java.net.URLEncoder;
import java.util.HashSet;

public final class CollectionRequests {

    public static hu.o_2 deleteFromCollection(Service service, final String articleId) {
        final ApiRequest apiRequest = new ApiRequest(service,
                "v1/articles/" + articleId + "/collections/");
        // After a DELETE succeeds, an ArticleIdEvent is posted for articleId through
        // EventPostTask.
        apiRequest.httpMethod = "DELETE";

        return new hu.k_2<>(apiRequest.execute())
                .d(new EventPostTask(articleId));
    }

    public static mu.t_2 getCollections(Service service) {
        return new mu.t_2<>(
                new mu.r_2<>(new ApiRequest(service, "collections/").get(), new CollectionsMapper()),
                new CollectionsErrorMapper(),
                null);
    }

    public static mu.t_2 getCollectionsForUser(Service service,
                                               String userName) {

        // URLEncoder.encode without a charset is used, so encoding follows the platform default.
        // Redirects are followed.
        ApiRequest apiRequest = new ApiRequest(service, "user/" +
                        URLEncoder.encode(userName) + "/collections");
        apiRequest.followRedirects = true;
        return new mu.t_2<>(
                new mu.r_2<>(apiRequest.get(), new CollectionListMapper()),
                new EmptyJsonArrayMapper(),
                null);

    }

    /**
     * Always writes a "collections" key, so an empty set gives {"collections":[]}. The entries
     * follow the set's iteration order, which is unordered.
     */
    public static JsonObject toJson(HashSet<String> ids) {
        JsonObject body = new JsonObject();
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
