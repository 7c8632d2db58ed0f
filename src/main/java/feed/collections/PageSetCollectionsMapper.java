package feed.collections;

import app.api.PageSetRequests;
import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import json.JsonHelper;

/**
 * The server made a page set of the pages: the new page set (the reply names it, as the
 * issue's page sets list names them) is put into the chosen collections.
 */
public final class PageSetCollectionsMapper implements Function<JsonElement, Single> {
    public final Service service;
    public final JsonObject collections;

    public PageSetCollectionsMapper(Service service, JsonObject collections) {
        this.service = service;
        this.collections = collections;
    }

    @Override
    public Single apply(JsonElement reply) {
        String name = JsonHelper.getString(reply, null, "name", "Name", "title", "Title");
        return PageSetRequests.updatePageSet(collections, service, name);
    }
}
