/*
 * Opens a comment's attached images full screen: tapping one image builds a black, title-less
 * Dialog that holds an ArticleGallery over all of the comment's images, starting at the tapped
 * one.
 */
package app.comments2;

import android.app.Dialog;

import app.article2.Article2;
import app.gallery2.ArticleGalleryAdapter;

import com.evsanor.pressreader.android.reading.simple.ArticleGallery;
import com.evsanor.pressreader.android.reading.simple.ArticleImages;

import java.util.ArrayList;
import java.util.List;

public final class GalleryImageClickListener implements ArticleImages.OnImageClickListener {

    public final List<Article2> items;
    public final CommentThreadAdapter.CommentViewHolder holder;

    public GalleryImageClickListener(CommentThreadAdapter.CommentViewHolder holder, ArrayList<Article2> items) {
        this.holder = holder;
        this.items = items;
    }

    @Override
    public void onImageClick(Article2 image) {
        // A null image is ignored, so no dialog opens.
        if (image != null) {
            Dialog d = new Dialog(this.holder.itemView.getContext(), android.R.style.Theme_Black_NoTitleBar);
            ArticleGallery gallery = new ArticleGallery(this.holder.itemView.getContext(), null);
            d.setContentView(gallery);
            d.setOnDismissListener(new GalleryDismissListener(gallery));

            gallery.setAdapter(new ArticleGalleryAdapter(gallery, items, null));
            // indexOf matches by equality against the list given at bind time, so the gallery
            // opens on the tapped image.
            gallery.setCurrentItem(items.indexOf(image));
            d.show();
        }
    }
}
