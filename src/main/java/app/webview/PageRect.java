package app.webview;

import java.util.Map;

import app.article2.Article;

/**
 * The page bookmarked an article of the open issue (its "artid"): the page listener hears of it
 * with the issue's article of that key; a key the issue does not hold changes nothing.
 */
final class PageRect implements Runnable {
    private final WebViewDialog.JsBridge bridge;
    private final Map<String, String> parameters;

    PageRect(WebViewDialog.JsBridge bridge, Map<String, String> parameters) {
        this.bridge = bridge;
        this.parameters = parameters;
    }

    @Override
    public void run() {
        final WebViewDialog dialog = bridge.dialog;
        if (dialog.pageListener == null || dialog.issue == null || dialog.issue.articleRegions == null) {
            return;
        }
        Article article = dialog.issue.articleRegions.findArticleByKey(parameters.get("artid"));
        if (article != null) {
            dialog.pageListener.onArticleBookmarked(article);
        }
    }
}
