/*
 * Consumer that does one of two jobs chosen by type, casting target, extra and the incoming value
 * to match. Type 0 handles a vote event: when the event's article id equals the page's root name,
 * it writes the event's three values to the page and refreshes the vote views. Any other type
 * reads an issue id from a JSON result, then sets the page set view's selected pages, issue and
 * enabled state.
 */
package app.pagepreview;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.view.CreatePageSetContextView;

import app.core.NetworkUtils;

import app.events.ArticleVotesEvent;

import app.article2.Article;

import io.reactivex.functions.Consumer;
import java.util.Set;

public final class SwitchConsumer implements Consumer {
    public final Object extra;
    public final Object target;
    public final int type;

    public SwitchConsumer(int type, Object target, Object extra) {
        this.type = type;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void accept(Object value) {
        switch (type) {
            case 0:
                VoteBarController voteBarController = (VoteBarController) target;
                Article page = (Article) extra;
                ArticleVotesEvent construction = (ArticleVotesEvent) value;
                // Events for other articles are ignored. The event needs at least three values.
                if (page.getRootName().equals(construction.getArticleId())) {
                    page.setDimensions(construction.values[0], construction.values[1], construction.values[2]);
                    voteBarController.updateVoteViews();
                    return;
                }
                return;
            default:
                CreatePageSetContextView createPageSetContextView = (CreatePageSetContextView) target;
                Set set = (Set) extra;
                // The value must be a JSON object with an issue field that holds a string.
                String issue = ((JsonElement) value).getAsJsonObject().get("issue").getAsString();
                createPageSetContextView.pagesView.setSelectedPages(set);
                createPageSetContextView.pagesView.setIssueId(issue);
                // The enabled state reflects connectivity at the moment this runs.
                createPageSetContextView.pagesView.setEnabled(NetworkUtils.isNetworkConnected());
                return;
        }
    }
}
