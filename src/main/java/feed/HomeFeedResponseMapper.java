/*
 * Handles one home feed API response. It records paging tokens from the "meta" object, then turns
 * the "items" array into a stream of list items. Article entries (type 1) that arrive without data
 * are gathered by id, requested in one call and merged back through ArticleMergeMapper; when none
 * are missing, CacheSaveTask is used instead. In both cases HomeFeedItemMapper builds the final
 * items. An empty page yields a closing SectionItem, if the current section's type calls for one,
 * followed by a DividerItem.
 */
package feed;

import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import app.catalog.items2.DividerItem;
import app.catalog.items2.FeedItemFactory;
import app.catalog.items2.SectionItem;
import app.di.AppComponent3;
import app.settings3.SettingsStore;

public final class HomeFeedResponseMapper implements io.reactivex.functions.Function {

    public final TopNewsFeed feed;
    public final int direction;

    public HomeFeedResponseMapper(TopNewsFeed feed, int direction) {
        this.feed = feed;
        this.direction = direction;
    }

    @Override
    public Object apply(Object responseElem) {
        JsonElement response = (JsonElement) responseElem;
        TopNewsFeed outer = this.feed;
        // editionCode is cleared on every response.
        outer.editionCode = null;

        // Bind tokens
        JsonObject rootObj = response.getAsJsonObject();
        // The response must contain a "meta" object and an "items" array; without either, the
        // calls below throw NullPointerException.
        JsonObject meta = rootObj.getAsJsonObject("meta");
        String latest = outer.latestToken;
        int dir = this.direction;
        // firstToken is copied into latestToken on the first response or when loading in direction
        // -1. A missing or null firstToken leaves latestToken unchanged.
        if (latest == null || dir == -1) {
            String ft = "firstToken";
            boolean hasFirst = meta.has(ft);
            if (hasFirst) {
                String tkToken = "firstToken";
                boolean firstIsNull = meta.get(tkToken).isJsonNull();
                if (!firstIsNull) {
                    String tkToken2 = "firstToken";
                    JsonElement fe = meta.get(tkToken2);
                    String fv = fe.getAsString();
                    outer.latestToken = fv;
                }
            }
        }
        String top = outer.topToken;
        // lastToken becomes topToken on the first response or in direction 1. It is also saved
        // under last_home_feed_token, the same key that HomeFeedRefreshMapper and
        // HomeFeedRetryMapper clear.
        if (top == null || dir == 1) {
            String lt = "lastToken";
            boolean hasLast = meta.has(lt);
            if (hasLast) {
                String lastKey = "lastToken";
                boolean lastIsNull = meta.get(lastKey).isJsonNull();
                if (!lastIsNull) {
                    String lt2 = "lastToken";
                    JsonElement le = meta.get(lt2);
                    String tv = le.getAsString();
                    outer.topToken = tv;

                    // Save in shared prefs
                    AppComponent3 component = AppComponent3.current();
                    SettingsStore settings = component.getUserSettings();
                    SharedPreferences sp2 = settings.prefs;
                    SharedPreferences.Editor edit = sp2.edit();
                    String token = outer.topToken;
                    edit.putString("last_home_feed_token", token).apply();
                }
            }
        }

        // Read items
        String items = "items";
        JsonArray ia = rootObj.getAsJsonArray(items);
        io.reactivex.Observable result;
        int size = ia.size();
        if (size > 0) {

            // Check for missing data
            HashSet missingIds = new HashSet();
            Iterator iter = ia.iterator();
            while (iter.hasNext()) {
                JsonObject jObj = ((JsonElement) iter.next()).getAsJsonObject();
                // Every item needs "id" and "type". Type 1 items with absent or null "data" are
                // the ones that must be fetched. The HashSet drops duplicate ids.
                String id = jObj.get("id").getAsString();
                JsonElement type = jObj.get("type");
                int t = type.getAsInt();
                if (t == 1) {
                    JsonElement data = jObj.get("data");
                    boolean isNull = (data == null || data.isJsonNull());
                    if (isNull) {
                        missingIds.add(id);
                    }
                }
            }

            // Fetch missing articles
            io.reactivex.Single articleFetcher;
            if (missingIds.size() == 0) {
                CacheSaveTask saver = new CacheSaveTask(outer, ia, dir);
                articleFetcher = new mu.p_2(saver);
            } else {
                HashSet ids = missingIds;
                HashMap params = outer.getRequestParams();
                // All missing ids go out in one request together with the feed's request
                // parameters.
                mu.s_2 obsSingle = outer.requestByIds(ids, params)
                    .l(io.reactivex.schedulers.Schedulers.b);
                ArticleMergeMapper merge = new ArticleMergeMapper(outer, ia, dir);
                articleFetcher = new mu.r_2(obsSingle, merge);
            }

            // Parse items
            FeedItemFactory factory = new FeedItemFactory();
            HomeFeedItemMapper itemMap = new HomeFeedItemMapper(outer, dir, factory);
            mu.r_2 mapped = new mu.r_2(articleFetcher, itemMap);
            result = mapped.t();
        } else {
            int d2 = dir;
            // An empty page in direction 1 sets forceRefresh on the feed.
            if (d2 == 1) {
                outer.forceRefresh = true;
            }
            ArrayList fallback = new ArrayList();
            HomeFeedSection latestSection = outer.latestSection;
            if (latestSection != null) {
                int typ = latestSection.type;
                // As in HomeFeedItemMapper, only section types 7, 6, 4 and 0 get a closing
                // SectionItem.
                if (typ != 7 && typ != 6 && typ != 4 && typ != 0) {
                } else {
                    SectionItem sIt = new SectionItem(latestSection);
                    fallback.add(sIt);
                }
            }
            DividerItem div = new DividerItem();
            fallback.add(div);
            result = io.reactivex.Observable.j(fallback);
        }
        return result;
    }
}
