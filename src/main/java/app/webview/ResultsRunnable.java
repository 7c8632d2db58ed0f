package app.webview;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import app.search.SearchQuery;

/**
 * The page's answer to a getResults call: for "startSearch" it holds the advanced search's
 * parameters (a JSON object), which the page listener gets as the submitted search query. The
 * page answers other calls (its profile view) with nothing this dialog acts on.
 */
final class ResultsRunnable implements Runnable {
    private final WebViewDialog.JsBridge bridge;
    private final String query;
    private final String token;

    ResultsRunnable(WebViewDialog.JsBridge bridge, String query, String token) {
        this.bridge = bridge;
        this.query = query;
        this.token = token;
    }

    @Override
    public void run() {
        final WebViewDialog dialog = bridge.dialog;
        if (!"startSearch".equals(query) || dialog.pageListener == null) {
            return;
        }
        SearchQuery searchQuery = new SearchQuery(dialog.advSearchQuery != null ? dialog.advSearchQuery.getQuery() : "");
        try {
            JSONObject parameters = new JSONObject(token);
            for (Iterator<String> keys = parameters.keys(); keys.hasNext(); ) {
                String key = keys.next();
                searchQuery.json.put(key, parameters.get(key));
            }
        } catch (JSONException e) {
            timber.log.Timber.e(e);
            return;
        }
        dialog.advSearchQuery = searchQuery;
        dialog.pageListener.onSearchSubmitted(searchQuery);
    }
}
