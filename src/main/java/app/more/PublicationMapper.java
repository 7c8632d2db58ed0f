/*
 * Acts as an RxJava Function chosen by kind. Kind 0 forwards p0 to a Kotlin Function1 in source
 * and casts the result to Service. Any other kind enriches an already parsed list using a JSON
 * array held in source. Each array element is parsed into an Article keyed by its Id. Then each
 * ArticleItem whose article has a non-null links list receives the referenced articles named by
 * its sections entries, each tagged with that entry's section. The same list object is returned,
 * mutated in place.
 */
package app.more;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.articleparser.ArticleJsonParser;
import app.catalog.items2.ArticleItem;
import app.catalog.items2.ListItem;
import app.article2.Article;
import app.article2.HomeFeedItem;

public final class PublicationMapper implements io.reactivex.functions.Function {
    public final int kind;
    public final Object source;

    public PublicationMapper(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object apply(Object p0) {
        switch (this.kind) {
            case 0:
                return (Service) ((kotlin.jvm.functions.Function1) this.source).invoke(p0);
            default:
                JsonArray payload = (JsonArray) this.source;
                List<ListItem> parsedArticles = (List) p0;

                // With an empty payload nothing is parsed, and items keep their current links and
                // display config.
                if (payload.size() > 0) {
                    final Map<String, Article> idToArticles = new HashMap<>(payload.size());
                    for (JsonElement category : payload) {
                        try {
                            // An element lacking Id, or one that fails to parse, is logged and
                            // skipped, so later lookups for it miss instead of aborting the
                            // mapping; a duplicate Id keeps the last parsed article.
                            idToArticles.put(category.getAsJsonObject().get("Id").getAsString(),
                                    ArticleJsonParser.parseArticle(category.getAsJsonObject()));
                        } catch (Exception e) {
                            timber.log.Timber.e(e);
                        }
                    }


                    for (ListItem item : parsedArticles) {
                        // Non-article entries, such as headings, pass through unchanged.
                        if (!(item instanceof ArticleItem)) {
                            continue;
                        }

                        ArticleItem item2 = (ArticleItem) item;
                        Article article = item2.article;
                        // The null check is on links, but the loop walks sections and reads each
                        // entry as a HomeFeedItem whose id is looked up in the parsed map.
                        if (article.links != null) {
                            for (HomeFeedItem homeItem : (List<HomeFeedItem>) article.sections) {
                                if (idToArticles.containsKey(homeItem.getId())) {
                                    final Article referencedArticle = idToArticles.get(homeItem.getId());
                                    // containsKey can be true with a null value only if
                                    // parseArticle returned null, which is why the value is
                                    // checked again.
                                    if (referencedArticle != null) {
                                        referencedArticle.setFeedSection(homeItem.getSection());
                                        item2.article.links.add(referencedArticle);
                                    }
                                }
                            }
                        }
                        // When the payload is non-empty, every ArticleItem gets this fixed flag
                        // set, whether or not any link was added.
                        item2.setDisplayConfig(new ArticleItem.DisplayConfig(false, false, false, false, true, true, true));
                    }
                }

                return parsedArticles;

        }
    }
}
