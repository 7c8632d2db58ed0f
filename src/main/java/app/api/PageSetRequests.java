package app.api;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

import io.reactivex.Single;
import json.JsonHelper;

/**
 * The page sets' calls (a page set is a user's selection of an issue's pages, kept in collections):
 * v1/pagesets/{name} and v1/issues/{id}/pagesets, as IssueLayout and PageSetLoader name them.
 */
public final class PageSetRequests {

    /** The page set named name. */
    public static Single getPageSet(Service service, String name) {
        return new ApiRequest(service, "v1/pagesets/" + name).get();
    }

    /** A link that opens the page set (as v1/articles/{id}/directlink/ does for an article). */
    public static Single getDirectLink(Service service, String name) {
        return new ApiRequest(service, "v1/pagesets/" + name + "/directlink/").get();
    }

    /** Makes a page set of the issue's pages; the reply is the new page set. */
    public static Single addPagesToIssue(Service service, String issueId, Set<Integer> pages) {
        ApiRequest apiRequest = new ApiRequest(service, "v1/issues/" + issueId + "/pagesets");
        JsonObject body = new JsonObject();
        body.add("pages", JsonHelper.toJsonArray(new ArrayList<>(pages)));
        // The JSON body is set through errorMessage before the POST.
        apiRequest.errorMessage = body.toString();
        return apiRequest.post();
    }

    /** Puts the page set into the collections that json names (CollectionRequests.toJson). */
    public static Single updatePageSet(JsonElement json, Service service, String name) {
        ApiRequest apiRequest = new ApiRequest(service, "v1/pagesets/" + name + "/collections/");
        apiRequest.errorMessage = json.toString();
        return apiRequest.put();
    }

    /** The collections of the page sets named names. */
    public static Single getCollections(Service service, Collection<String> names) {
        ApiRequest apiRequest = new ApiRequest(service, "v1/pagesets/collections/");
        apiRequest.addQueryParameter("names", TextUtils.join(",", names));
        return apiRequest.get();
    }
}
