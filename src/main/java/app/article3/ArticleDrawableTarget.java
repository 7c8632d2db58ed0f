/*
 * Glide custom target that places a loaded Drawable, used as given, at the start of the details
 * view's logo text and then sets that text to null.
 */
package app.article3;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class ArticleDrawableTarget extends com.bumptech.glide.request.target.CustomTarget {
    public final ArticleDetailsView view;

    public ArticleDrawableTarget(ArticleDetailsView view) {
        this.view = view;
    }
    @Override
    public final void onResourceReady(Object source, com.bumptech.glide.request.transition.Transition transition) {
        Drawable drawable = (Drawable) source;
        ArticleDetailsView view = this.view;
        TextView secondaryLogo = view.secondaryLogoView;
        TextView logo = view.logoView;
        // The secondary logo view is preferred when it exists; either way the main logo's text is
        // cleared.
        if (secondaryLogo != null) {
            secondaryLogo.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            logo.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        logo.setText(null);
    }
    /**
     * When the load is cleared nothing happens, so the logo keeps what it shows.
     */
    @Override
    public final void onLoadCleared(Drawable placeholder) {
    }
}
