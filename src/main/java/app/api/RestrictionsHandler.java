package app.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import java.io.File;
import java.io.IOException;

import app.article.callbacks.SmartPopupActionsConfig;
import app.core.StorageUtils;
import io.reactivex.functions.Function;
import library.MyLibraryItem;
import logging.Logger2;
import util.IoUtils;

/**
 * The issue's content restrictions (the answer of contentRestrictions/issues for one issue) as the
 * article popup's actions: the issue's restrictions object is kept in the "restrictions" folder
 * under the issue id, where the popup reads it the next time, and the actions the issue and its
 * service allow are cut down by it.
 */
public final class RestrictionsHandler implements Function<JsonElement, SmartPopupActionsConfig> {
    public final String issueId;
    public final MyLibraryItem item;
    public final Service service;

    public RestrictionsHandler(String issueId, MyLibraryItem item, Service service) {
        this.issueId = issueId;
        this.item = item;
        this.service = service;
    }

    @Override
    public SmartPopupActionsConfig apply(JsonElement response) {
        // The answer lists the asked issues; one issue was asked, so its object is the first.
        JsonObject restrictions;
        if (response.isJsonArray()) {
            JsonArray issues = response.getAsJsonArray();
            restrictions = issues.size() > 0 ? issues.get(0).getAsJsonObject() : new JsonObject();
        } else {
            restrictions = response.getAsJsonObject();
        }
        try {
            IoUtils.writeFile(new File(StorageUtils.getSubDirectory("restrictions"), issueId), restrictions.toString());
        } catch (IOException e) {
            Logger2.log(e);
        }
        return SmartPopupActionsConfig.fromJson(restrictions, item, service);
    }
}
