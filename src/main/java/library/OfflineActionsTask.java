/*
 * Rx action with two modes. With fromOffline set, it reads the stored offline actions of type 4
 * for the issue's service, counts them per article_id, and writes each count into the priority of
 * the matching article in the issue's layout. Otherwise it collects the page indexes of the given
 * IssuePage list into an int array and asks the issue to load articles for those pages.
 */
package library;

import android.database.Cursor;

import app.api.request.ApiRequest;
import app.api.request.ShareRequest;
import app.article2.Article;
import app.article2.IssuePage;
import app.db.SqlQueryHelper;
import app.di.AppComponent3;
import com.evsanor.pressreader.android.core.Service;
import json.JsonHelper;
import offline.ActionMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class OfflineActionsTask implements io.reactivex.functions.Action {

    public final List items;
    public final MyLibraryItem issue;
    public final boolean fromOffline;

    public OfflineActionsTask(MyLibraryItem issue, boolean fromOffline, ArrayList items) {
        this.issue = issue;
        this.fromOffline = fromOffline;
        this.items = items;
    }

    @Override
    public void run() {
        int count;
        ShareRequest request;
        MyLibraryItem issue = this.issue;
        if (fromOffline) {
            final Service service = AppComponent3.current().getServiceManager().getServiceOrDefault(issue.serviceName);
            // This mode runs only when the service exists and is not offline; in every other case
            // the action does nothing.
            if (service != null && !service.getOffline()) {
                // Rows are filtered by the service id and action type 4, and both are bound as
                // string arguments.
                Cursor cursor = SqlQueryHelper.rawQueryWithTiming("select * from offline_actions where service_id=? and action_type=?",
                        new String[]{String.valueOf(service.serviceId),
                                String.valueOf(4)});
                ArrayList actions = new ArrayList();
                // A null cursor leaves the list empty; otherwise the cursor is closed after all
                // rows have been mapped.
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        actions.add(ActionMapper.fromCursor(4, cursor));
                    }
                    cursor.close();
                }

                // Counts the offline actions per article
                HashMap<String, Integer> countsByArticle = new HashMap<String, Integer>();
                Iterator it = actions.iterator();
                while (it.hasNext()) {
                    request = (ShareRequest) (ApiRequest) it.next();
                    // An action without article_id is counted under the empty-string key, because
                    // that is the lookup default. For example, three actions for article A and one
                    // for article B give A=3 and B=1.
                    if (countsByArticle.containsKey(JsonHelper.getString(request.body, "article_id", ""))) {
                        String articleId = JsonHelper.getString(request.body, "article_id", "");
                        count = countsByArticle.get((Object) JsonHelper.getString(request.body, "article_id", "")).intValue() + 1;
                        countsByArticle.put(articleId, count + 0);
                    } else {
                        countsByArticle.put(JsonHelper.getString(request.body, "article_id", ""), Integer.valueOf(1));
                    }
                }

                Iterator it2 = countsByArticle.entrySet().iterator();
                while (it2.hasNext()) {
                    final Map.Entry entry = (Map.Entry) it2.next();
                    // Counts whose key matches no article in the layout are skipped.
                    Article article = issue.articleRegions.findArticleByKey((String) entry.getKey());
                    if (article != null) {
                        article.priority = (Integer) entry.getValue();
                    }
                }
            }
        } else {
            // The order of items is kept, so pages[i] is the index of the i-th page in the list.
            final ArrayList pageIndexes = new ArrayList();
            for (IssuePage page : (List<IssuePage>) items) {
                pageIndexes.add(Integer.valueOf(page.pageIndex));
            }
            // The values are unboxed into a plain array because loadArticles takes an int[].
            final int[] pages = new int[pageIndexes.size()];
            for (int i = 0; i < pageIndexes.size(); i++) {
                pages[i] = ((Integer) pageIndexes.get(i)).intValue();
            }
            issue.loadArticles(pages);
        }
    }
}
