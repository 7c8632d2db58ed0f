/*
 * Acts as an RxJava Function whose behaviour depends on kind. Kinds 0 and 1 pass p0 to a Kotlin
 * Function1 held in source and cast its result to Service or SingleSource. Any other kind treats
 * source as a SearchFeed and p0 as a list of articles. It marks the feed refreshed and builds a
 * flat catalog: a TitledItem opens each run of articles that share a photoFallback section,
 * followed by at most one ArticleItem per root name in that run.
 */
package app.more;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import app.catalog.items2.ArticleItem;
import app.catalog.items2.ListItem;
import app.catalog.items2.TitledItem;
import app.article2.Article;
import app.article2.IssuePage;
import feed.SearchFeed;

public final class ArticleGrouper implements io.reactivex.functions.Function {
    public final int kind;
    public final Object source;

    public ArticleGrouper(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object apply(Object p0) {
        switch (this.kind) {
            case 0:
                return (Service) ((kotlin.jvm.functions.Function1) this.source).invoke(p0);
            case 1:
                return (io.reactivex.SingleSource) ((kotlin.jvm.functions.Function1) this.source).invoke(p0);
            default:
                SearchFeed feed = (SearchFeed) this.source;
                List<Article> articles = (List) p0;

                feed.refreshed = true;
                LinkedList<ListItem> newCatalog = new LinkedList<>();
                // section starts null, so the first article opens a heading unless its own section
                // is also null, because TextUtils.equals treats two nulls as equal.
                String section = null;
                HashSet<String> roots = new HashSet<>();

                for (Article article : articles) {
                    IssuePage fallback = article.photoFallback;

                    if (!TextUtils.equals(section, fallback.section)) {
                        section = fallback.section;
                        newCatalog.add(new TitledItem(section, fallback.pageIndex));
                        // Clearing per heading lets a root reappear under a later run; articles
                        // (A,r),(A,r),(B,r),(A,r) give Title A, r, Title B, r, Title A, r.
                        roots.clear();
                    }

                    final String root = article.getRootName();
                    if (!roots.contains(root)) {
                        newCatalog.add(new ArticleItem(article));
                        roots.add(root);
                    }
                }

                // The catalog is wrapped in a one-item Observable, whereas kinds 0 and 1 return
                // the function's result directly.
                return io.reactivex.Observable.just(newCatalog);

        }
    }
}
