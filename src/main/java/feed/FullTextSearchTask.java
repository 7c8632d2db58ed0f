/*
 * Runs a local full-text search for the list's query and turns the hits into list items. Each
 * result row names an issue and an article. The issue is looked up in the library, its layout is
 * loaded once and cached on the library item, and the article is then taken from that layout by
 * id. The result is the resolved ArticleItems in row order followed by a DividerItem, or a lone
 * HeaderItem when nothing resolves.
 */
package feed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.Callable;

import app.di.AppComponent3;
import app.search.SearchDatabase;
import app.catalog.items2.ArticleItem;
import app.catalog.items2.DividerItem;
import app.catalog.items2.HeaderItem;
import app.article2.Article;
import app.article2.IssueLayout;
import library.MyLibraryItem;

public final class FullTextSearchTask implements Callable {

    public final SearchArticleList search;

    public FullTextSearchTask(SearchArticleList searchArticleList) {
        search = searchArticleList;
    }

    @Override
    public Object call() {
        SearchArticleList list = search;
        // The local search gives every hit at once, so the list has no further page, even if the
        // query throws.
        list.setHasMoreResults(false);
        AppComponent3 component = AppComponent3.current();
        SearchDatabase pm = component.getDbAdapter();

        // Run the full-text search query; single quotes are doubled so the term stays inside the SQL literal
        String term = list.getSearchQuery().getQuery();
        // Example: the term O'Neil is sent as O''Neil.
        String escapedTerm = term != null ? term.replace("'", "''") : null;
        String query = "SELECT issue_id, issue_title, issue_publish_date, language_code, article_id, article_title, article_subtitle, article_annotation, article_text  from full_text_search where full_text_search MATCH '" + escapedTerm + "' LIMIT 1000";
        // At most 1000 rows come back, matching the LIMIT in the query.
        ArrayList<HashMap<String, String>> results = pm.query(1000, query);

        // Resolve Articles
        ArrayList articles = new ArrayList();
        Iterator iter = results.iterator();

        while (iter.hasNext()) {
            HashMap row = (HashMap) iter.next();
            String articleIdStr = (String) row.get("article_id");
            String issueId = (String) row.get("issue_id");
            AppComponent3 comp2 = AppComponent3.current();
            // Rows whose issue is not in the library are skipped.
            MyLibraryItem myLibraryItem = comp2.getPressManager().findById(issueId);
            if (myLibraryItem == null) continue;

            // The layout is loaded only when an issue is first seen and is stored on the library
            // item, so later rows for the same issue reuse it. If loading gives null, the row is
            // skipped.
            if (myLibraryItem.articleRegions == null) {
                IssueLayout layout = IssueLayout.load(myLibraryItem);
                myLibraryItem.articleRegions = layout;
            }
            IssueLayout articleRegions = myLibraryItem.articleRegions;
            if (articleRegions == null) continue;

            // UUID.fromString throws IllegalArgumentException for a malformed id, and that
            // exception ends call(). Converting the parsed id back to text gives the canonical
            // lowercase form, which is used as the map key.
            UUID uuid = UUID.fromString(articleIdStr);
            Article article;
            if (uuid == null) {
                article = null;
            } else {
                String key = String.valueOf(uuid);
                article = articleRegions.articlesByUuid.get(key);
            }
            // Articles missing from the layout are dropped. Duplicate rows produce duplicate
            // items.
            if (article != null) {
                articles.add(article);
            }
        }

        // Map articles to list items
        ArrayList items = new ArrayList(articles.size());
        // An empty result gives a single HeaderItem and no divider.
        if (articles.isEmpty()) {
            HeaderItem header = new HeaderItem();
            items.add(header);
        } else {
            Iterator articleIter = articles.iterator();
            while (articleIter.hasNext()) {
                Article article = (Article) articleIter.next();
                ArticleItem item = new ArticleItem(article);
                items.add(item);
            }
            DividerItem divider = new DividerItem();
            items.add(divider);
        }
        return items;
    }
}
