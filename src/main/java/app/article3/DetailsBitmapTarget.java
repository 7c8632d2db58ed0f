/*
 * Glide target that shows a loaded Bitmap below the text of the details view's image text view,
 * clears that text, then tells the details view its bottom image has loaded.
 */
package app.article3;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class DetailsBitmapTarget extends com.bumptech.glide.request.target.SimpleTarget {
    public final ArticleDetailsView view;

    public DetailsBitmapTarget(ArticleDetailsView view) {
        this.view = view;
    }
    @Override
    public final void onResourceReady(Object source, com.bumptech.glide.request.transition.Transition transition) {
        Bitmap bitmap = (Bitmap) source;
        // The fourth argument is the bottom drawable; resources come from the logo view.
        view.imageTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, new BitmapDrawable(view.logoView.getResources(), bitmap));
        view.imageTextView.setText(null);
        ArticleDetailsView.onBottomImageLoaded(view);
    }
}
