/*
 * Dismiss listener that keeps a gallery reference but does nothing when the dialog is dismissed.
 */
package app.article3;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.reading.simple.ArticleGallery;

public final class GalleryDismissListener implements DialogInterface.OnDismissListener {
    public final ArticleGallery gallery;

    public GalleryDismissListener(ArticleGallery articleGallery) {
        this.gallery = articleGallery;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
    }
}
