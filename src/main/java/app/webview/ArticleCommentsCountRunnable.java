package app.webview;

import android.text.TextUtils;

import java.util.Map;

import app.article2.Article;

/**
 * The page counted an article's comments anew ("artid", "count"): the open issue's article keeps
 * the count (its priority, which the cards show as the comment count) and the page listener
 * refreshes.
 */
final class ArticleCommentsCountRunnable implements Runnable {
    private final WebViewDialog.JsBridge bridge;
    private final Map<String, String> parameters;

    ArticleCommentsCountRunnable(WebViewDialog.JsBridge bridge, Map<String, String> parameters) {
        this.bridge = bridge;
        this.parameters = parameters;
    }

    @Override
    public void run() {
        final WebViewDialog dialog = bridge.dialog;
        String count = parameters.get("count");
        if (dialog.issue == null || dialog.issue.articleRegions == null || TextUtils.isEmpty(count)) {
            return;
        }
        Article article = dialog.issue.articleRegions.findArticleByKey(parameters.get("artid"));
        if (article != null) {
            article.priority = Integer.parseInt(count);
            if (dialog.pageListener != null) {
                dialog.pageListener.onRefresh();
            }
        }
    }
}
