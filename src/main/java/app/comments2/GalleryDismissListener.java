/*
 * Dismiss listener for the comment image gallery dialog; it holds the gallery, but its onDismiss
 * body is empty, so a dismissal triggers nothing further.
 */
package app.comments2;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.reading.simple.ArticleGallery;

public final class GalleryDismissListener implements DialogInterface.OnDismissListener {

    public final ArticleGallery gallery;

    public GalleryDismissListener(ArticleGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
