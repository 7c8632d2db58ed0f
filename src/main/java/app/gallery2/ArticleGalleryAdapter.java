/*
 * Feeds a ViewPager with one page per Article2 entry. Each page shows the image, caption, byline
 * and a page-of-total index. Images load through Glide into an ImageLoadCallback, which hides the
 * page's progress bar. Single taps go to TapToggleListener, which flips the gallery-wide
 * dataLayoutHidden flag. Each page's root view is its own key, so isViewFromObject compares
 * identity and destroyItem removes that same view.
 */
package app.gallery2;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import pdf.PdfDocumentController;
import app.article2.Article2;
import app.di.AppComponent3;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.reading.simple.ArticleGallery;
import com.evsanor.pressreader.android.view.TouchImageView;

import images.ImageUrls;

import java.util.List;

public final class ArticleGalleryAdapter extends androidx.viewpager.widget.PagerAdapter {

    public final ArticleGallery gallery;
    /**
     * Untyped list; each element is cast to Article2 when its page is built.
     */
    public final List entries;
    public final PdfDocumentController listener;

    public ArticleGalleryAdapter(ArticleGallery gallery, List entries, PdfDocumentController listener) {
        this.gallery = gallery;
        this.entries = entries;
        this.listener = listener;
    }

    @Override
    public final int getCount() {
        return entries.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        final View itemView = LayoutInflater.from(gallery.getContext()).inflate(R.layout.article_gallery_item, container, false);
        final Article2 entry = (Article2) entries.get(position);

        // Inflated unattached and then added here, because a PagerAdapter must add its own page
        // views to the container.
        container.addView(itemView);
        final TouchImageView imageView = itemView.findViewById(R.id.image);
        imageView.setOnDoubleTapListener(new TapToggleListener(this, itemView));
        final TextView title = itemView.findViewById(R.id.title);
        final TextView index = itemView.findViewById(R.id.index);
        final TextView author = itemView.findViewById(R.id.author);
        final ProgressBar progress = itemView.findViewById(R.id.progressBar);
        // New pages take the current flag, so they match pages already toggled by a tap.
        itemView.findViewById(R.id.dataLayout).setVisibility(this.gallery.dataLayoutHidden ? View.INVISIBLE : View.VISIBLE);
        // position gives the exact entry, so duplicate entries each show their own number.
        index.setText(AppComponent3.current().appContext.getString(R.string.title_page, position + 1, entries.size()));
        // A single entry hides the index rather than showing 1 of 1.
        index.setVisibility(entries.size() > 1 ? View.VISIBLE : View.INVISIBLE);
        // Byline and caption may be null, and their text then stays empty.
        author.setText("");
        if (entry.byline != null) {
            author.setText(entry.byline.text);
        }

        title.setText("");
        if (entry.caption != null) {
            title.setText(entry.caption.text);
        }

        progress.setVisibility(View.VISIBLE);
        // Integer.MIN_VALUE is Glide's original-size value, so the image is not downscaled to the
        // view. The URL is chosen from the gallery's image size.
        RequestBuilder<Drawable> request = Glide.with(imageView)
                .load(ImageUrls.galleryImageUrl(this.listener, entry, ArticleGallery.getImageSize(this.gallery)))
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE);
        request.into(new ImageLoadCallback(progress, imageView));
        return itemView;
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup3, int i, Object object) {
        // Removes the view added in instantiateItem, keeping the container in step with the pager.
        viewGroup3.removeView((View) object);
    }
}
