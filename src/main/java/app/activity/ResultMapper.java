/*
 * One RxJava mapping function whose behaviour is chosen by kind. Kind 0 turns a config JSON reply
 * into a ConfigCache for the service held in payload. Kind 3 attaches page-set collections to the
 * list of CollectionItem held in payload. Any other kind invokes payload as a Kotlin function. The
 * payload's type must match the kind, because each branch casts it.
 */
package app.activity;

import json.JsonHelper;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;



import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

final public class ResultMapper implements Function<Object, Object> {

    /**
     * Picks the branch in apply: payload must be a Service for 0, a List of CollectionItem for 3
     * and a Function1 for any other value.
     */
    public final int kind;

    public final Object payload;

    public ResultMapper(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object apply(Object t) {
        switch (this.kind) {
            case 0 -> {
                Service service = (Service) payload;
                JsonElement json = (JsonElement) t;
                final ConfigCache cache = new ConfigCache();
                // version receives the page-view debounce timeout, which defaults to 0.
                cache.version = JsonHelper.getInt(
                        json, "config.analytics.PageViewDebounceTimeout", 0
                );
                cache.title = JsonHelper.getString(
                        json, "config.imageServer.download.url", ""
                );
                cache.title = JsonHelper.getString(
                        json, "config.imageServer.download.url", ""
                );
                // The radio endpoint is the base URL, then the lower-cased provider id, then a
                // slash; a base of "x/" and a provider id of "AbC" give "x/abc/".
                String radioUrl = JsonHelper.getString(
                        json, "config.radio.baseUrl", ""
                ) + JsonHelper.getString(
                        json, "config.radio.providerId", ""
                ).toLowerCase() + '/';

                cache.endpoint = radioUrl;
                // A missing topics CDN URL is stored as null rather than as an empty string.
                cache.topicsCdnUrl = JsonHelper.getString(json, "config.topics.cdnUrl", (String) null);
                cache.serviceId = service.getName();
                return cache;
            }
            case 3 -> {
                // The page sets' collections (v1/pagesets/collections): each set of the reply,
                // found by its name, gives its collections to the list's items of that title.
                java.util.List<CollectionItem> items = (java.util.List<CollectionItem>) payload;
                JsonElement json = (JsonElement) t;
                // The reply may be a bare array of sets or an object holding a pageSets array;
                // when sets is null, the loop below is skipped and each item gets an empty
                // contributor set.
                com.google.gson.JsonArray sets = json.isJsonArray() ? json.getAsJsonArray() : JsonHelper.getJsonArray("pageSets", json);
                for (CollectionItem item : items) {
                    // A fresh set for each item collects the collections of every matching set in
                    // reply order; since Contributor objects are compared by identity, none are
                    // merged.
                    java.util.Set<Contributor> collections = new java.util.LinkedHashSet<>();
                    for (int i = 0; sets != null && i < sets.size(); i++) {
                        JsonElement set = sets.get(i);
                        com.google.gson.JsonArray found = JsonHelper.getJsonArray("collections", set);
                        // Sets without a collections array are ignored. String.valueOf turns a
                        // null title into "null", so such an item matches only a set named "null".
                        if (found != null && String.valueOf(item.title).equals(JsonHelper.getString(set, "name", (String) null))) {
                            for (JsonElement collection : found) {
                                collections.add(new Contributor(collection.getAsJsonObject()));
                            }
                        }
                    }
                    // Runs for every item, so an item with no matching set ends up with empty
                    // contributors and contributorIds.
                    item.setContributors(collections);
                }
                return items;
            }
            default -> {
                Function1<Object, Object> fn1 = (Function1<Object, Object>) payload;
                return fn1.invoke(t);
            }
        }

    }
}
