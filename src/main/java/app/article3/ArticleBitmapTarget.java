/*
 * Glide target that wraps a loaded Bitmap in a BitmapDrawable, sets it as the left compound
 * drawable of the details view's logo text, then clears the logo text so only the image shows.
 */
package app.article3;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class ArticleBitmapTarget extends com.bumptech.glide.request.target.SimpleTarget {
    public final ArticleDetailsView view;

    public ArticleBitmapTarget(ArticleDetailsView view) {
        this.view = view;
    }
    @Override
    public final void onResourceReady(Object source, com.bumptech.glide.request.transition.Transition transition) {
        Bitmap bitmap = (Bitmap) source;
        ArticleDetailsView view = this.view;
        TextView secondaryLogo = view.secondaryLogoView;
        TextView logo = view.logoView;
        // With a secondary logo view present the image goes there, but the main logo's text is
        // still cleared afterwards.
        if (secondaryLogo != null) {
            secondaryLogo.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(logo.getResources(), bitmap), null, null, null);
        } else {
            logo.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(logo.getResources(), bitmap), null, null, null);
        }
        logo.setText("");
    }
}
