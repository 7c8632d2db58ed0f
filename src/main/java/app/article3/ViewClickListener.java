/*
 * Click listener shared by two kinds of view, chosen by kind. Kind 0 opens an article details
 * view's related link in the external browser. Any other kind opens a newspaper from a page set
 * view using an issue date. The container and target are cast by kind, so they must match it or
 * the cast throws.
 */
package app.article3;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import app.activity.IssueDate;
import app.context.NavigationRouter;
import app.gallery.StringBuilderFactory;
import app.article2.RelatedLink;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.views.PageSetView;
import logging.Logger2;

public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final FrameLayout container;
    public final Object target;

    public ViewClickListener(FrameLayout frameLayout, Object arg1, int kind) {
        this.kind = kind;
        this.container = frameLayout;
        this.target = arg1;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                ArticleDetailsView articleDetailsView = (ArticleDetailsView) this.container;
                RelatedLink relatedLink = (RelatedLink) this.target;
                // The link's address is passed on unchecked.
                String url = relatedLink.getHref();
                Context context = articleDetailsView.getContext();
                NavigationRouter.Companion.launchExternalBrowser(context, url);
                return;
            }
            default: {
                PageSetView pageSetView = (PageSetView) this.container;
                IssueDate issueDate = (IssueDate) this.target;
                try {
                    NewspaperInfo info = new NewspaperInfo();
                    // The newspaper name comes from the day field, and its date is parsed from the
                    // region field with the compact date format.
                    info.name = issueDate.day;
                    info.date = IssueDate.COMPACT_DATE_FORMAT.parse(issueDate.region);
                    pageSetView.getClickHandler().openNewspaper(info);
                } catch (Exception e) {
                    Logger2.Tree tree = Logger2.tree;
                    tree.log(StringBuilderFactory.create(tree, "PageSetView", "can't open newspaper ").append(issueDate.day).append(" from ")
                            .append(issueDate.region).append(" : ").append(e.getMessage()).toString());
                }
                return;
            }
        }
    }
}
