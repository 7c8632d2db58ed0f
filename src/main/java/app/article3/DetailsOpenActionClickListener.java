/*
 * Click listener bound to one Article2: every click passes that article to the details view's
 * openAction, and the clicked view is ignored.
 */
package app.article3;

import android.view.View;

import app.article2.Article2;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class DetailsOpenActionClickListener implements View.OnClickListener {
    public final ArticleDetailsView view;
    public final Article2 target;

    public DetailsOpenActionClickListener(ArticleDetailsView view, Article2 target) {
        this.view = view;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        view.openAction(target);
    }
}
