/*
 * Click listener that passes panel clicks on to the details view's listener, which is read at
 * click time.
 */
package app.article3;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class DetailsPanelClickListener implements View.OnClickListener {
    public final ArticleDetailsView view;

    public DetailsPanelClickListener(ArticleDetailsView view) {
        this.view = view;
    }
    @Override
    public final void onClick(View v) {
        ArticleDetailsView.Listener listener = view.listener;
        // With no listener set, the click is ignored.
        if (listener != null) {
            listener.onPanelClick();
        }
    }
}
