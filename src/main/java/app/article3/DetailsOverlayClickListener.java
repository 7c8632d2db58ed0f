/*
 * Click listener that forwards every click to the details view's onOverlayClick; the clicked view
 * itself is not used.
 */
package app.article3;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class DetailsOverlayClickListener implements View.OnClickListener {
    public final ArticleDetailsView view;

    public DetailsOverlayClickListener(ArticleDetailsView view) {
        this.view = view;
    }
    @Override
    public final void onClick(View v) {
        view.onOverlayClick();
    }
}
