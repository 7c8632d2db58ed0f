/*
 * Parses a response's "Articles" array into Articles indexed by "Id". For every article item in
 * the held list, it looks up each entry of that article's sections by id, appends any match to the
 * article's links and tags the match with the entry's section. Before parsing, the raw array is
 * written to the loader's cache with direction 1 and type 1, which TopNewsFeed sends to its
 * related stories file. The held list is returned, with its articles changed in place.
 */
package feed;

import app.articleparser.ArticleJsonParser;
import app.article2.Article;
import app.article2.HomeFeedItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import io.reactivex.functions.Function;
import app.catalog.items2.ArticleItem;
import app.catalog.items2.ListItem;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import logging.Logger2;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class RelatedArticlesMapper implements Function<JsonElement, List<ListItem>> {

    public final ArticleListLoader section;
    public final List<ListItem> items;

    @Override
    public List<ListItem> apply(JsonElement response) {
        JsonElement el = response.getAsJsonObject().get("Articles");
        if (el.isJsonArray()) {
            JsonArray array = el.getAsJsonArray();
            // The write comes before parsing, so entries that later fail to parse are still
            // cached.
            section.notifyResult(array, 1, 1);
            if (array.size() > 0) {
                Map<String, Article> seenMap = new HashMap<>(array.size());

                for (JsonElement jel : array) {
                    try {
                        Article ar = ArticleJsonParser.parseArticle(jel.getAsJsonObject());
                        // The Id is read only after a successful parse; with duplicate Ids, the
                        // last parsed article wins.
                        seenMap.put(jel.getAsJsonObject().get("Id").getAsString(), ar);
                    } catch (Exception e) {
                        Logger2.error(e);
                    }
                }

                // attach the parsed related articles to the feed articles that reference them
                for (ListItem item : items) {
                    if (item instanceof ArticleItem) {
                        ArticleItem ai = (ArticleItem) item;
                        Article a = ai.article;
                        // The null checks cover links and sections; iteration is over sections;
                        // links receive matches.
                        if (a.links != null && a.sections != null) {
                            for (HomeFeedItem rs : (List<HomeFeedItem>) a.sections) {
                                if (seenMap.containsKey(rs.getId())) {
                                    Article ar = seenMap.get(rs.getId());
                                    if (ar != null) {
                                        // A parsed Article is one shared object for every item
                                        // that references its id, so the section set by the last
                                        // such item is the one kept.
                                        ar.setFeedSection(rs.getSection());
                                        ai.article.links.add(ar);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return items;
    }
}
