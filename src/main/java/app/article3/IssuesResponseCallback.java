/*
 * Issue-request callback for the details view: on success the order handler shows the returned
 * issue, and on failure the same handler opens the issue from the host activity instead.
 */
package app.article3;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import app.core.OrderHelper;

public final class IssuesResponseCallback implements OrderHelper.ResponseListener {
    public final ArticleDetailsView view;

    public IssuesResponseCallback(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public final void onSuccess(GetIssuesResponse model) {
        ArticleDetailsView view = this.view;
        ArticleDetailsView.getOrderHandler(view).showIssue(view.getContext(), model);
    }

    @Override
    public final void onFailure(GetIssuesResponse model) {
        ArticleDetailsView view = this.view;
        // Unlike the success path, this one needs the host activity rather than the view's own
        // context.
        ArticleDetailsView.getOrderHandler(view).openIssue(ArticleDetailsView.getHostActivity(view), model, false);
    }
}
