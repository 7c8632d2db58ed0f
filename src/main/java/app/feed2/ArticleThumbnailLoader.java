/*
 * Loads a thumbnail bitmap for one article when called, and returns it wrapped in a NullableValue,
 * which stays EMPTY when no bitmap is produced. With a network connection it downloads the
 * article's picture URL through Glide, with a scale percentage fitted to the display. Without one
 * it asks the owning ThumbnailLoader's layoutInfo for the best-fitting layout region and decodes a
 * stored or generated article image file. ThumbnailLoader.requestThumbnail runs call() on the IO
 * scheduler, so the blocking Glide get() and the file work happen off the main thread.
 */
package app.feed2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.text.TextUtils;

import app.article.model.ArticleItem;

import app.core.NetworkUtils;
import app.core.NullableValue;

import app.di.AppComponent3;

import app.files.ArticleImageUtils;

import app.article2.Article;
import app.article2.Article2;
import app.article2.LayoutRect;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import dimens.DeviceUtils;

import app.activity.odyssey.PdfDocument;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import logging.Logger2;

/**
 * The type Article thumbnail loader.
 */
public final class ArticleThumbnailLoader implements Callable {
    public final ThumbnailLoader loader;
    public final ArticleItem article;

    /**
     * Instantiates a new Article thumbnail loader.
     *
     * @param loader                  the loader
     * @param article the article item
     */
    public ArticleThumbnailLoader(final ThumbnailLoader loader, final ArticleItem article) {
        this.loader = loader;
        this.article = article;
    }

    @Override
    public final Object call() throws InterruptedException, ExecutionException {
        // Returned unchanged when no bitmap is produced, so callers receive an empty value rather
        // than null.
        NullableValue result = NullableValue.EMPTY;

        if (NetworkUtils.isNetworkConnected()) {
            Bitmap bitmap = null;
            String url;
            Context context;
            if (!TextUtils.isEmpty(this.article.getPictureUrl())) {
                url = this.article.getPictureUrl();
                // The scale parameter is joined with '&' when the URL already has a query string,
                // and with '?' otherwise; its number is appended below.
                url += (url.contains("?") ? "&" : "?") + "scale=";
                int percent = 150;
                // Without a picture rectangle the default of 150 is kept. With one, the scale is
                // the smaller of two fits: display width minus 50 over the rectangle width, and
                // half the display height over the rectangle height. Example: a 1080x1920 display
                // and a 400x300 rectangle give min(1030/400, 960/300) = min(2.575, 3.2), so
                // percent is 257.
                if (this.article.getPictureRect() != null) {
                    Point size = DeviceUtils.getDisplaySize(
                            AppComponent3.current().appContext.getApplicationContext());
                    float scale = Math.min(
                            (float) (size.x - 50) / this.article.getPictureRect().width(),
                            size.y / 2f / this.article.getPictureRect().height());
                    percent = (int) (100 * scale);
                    // Only an upper bound of 400 is applied, so a rectangle much larger than the
                    // display yields a small percent.
                    percent = Math.min(400, percent);
                }

                url += percent;
                context = AppComponent3.current().appContext.getApplicationContext();
                // submit(...).get() blocks this thread until Glide finishes, and a failed load
                // comes out of call() as an ExecutionException.
                bitmap = Glide
                        .with(context)
                        .asBitmap().load(url).submit(
                                Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            }

            if (bitmap != null) {
                result = new NullableValue<>(bitmap);
            }

        } else {
            // Without a connection the region chosen by findBestFit decides which image file is
            // used; a null region leaves the result empty.
            final Article2 bestFit = this.loader.layoutInfo.findBestFit(this.article.article);
            if (bestFit != null) {
                int desiredWidth = this.loader.layoutInfo.width;

                LayoutRect pos;
                if ((pos = bestFit.rect) != null) {
                    // The layout width is divided by density when the region is at least as wide
                    // as it is tall and at least 150 wide, or when it has no rectangle. Example:
                    // width 1080 and density 3 give 360, while a 100x200 region keeps 1080.
                    if (pos.width >= pos.height && pos.width >= 150) {
                        desiredWidth = (int) (desiredWidth / DeviceUtils.density);
                    }
                } else {
                    desiredWidth = (int) (desiredWidth / DeviceUtils.density);
                }

                File image = null;
                if ((pos = bestFit.rect) != null) {
                    Article layout = bestFit.layout;
                    if (layout != null && layout.issue != null && layout.issue.getNewspaper() != null) {
                        // The file name joins issue id, layout name, region guid and width, for
                        // example issueId_layoutName_regionGuid_w360h1, inside the newspaper's
                        // article_html_image/ subdirectory.
                        File file = new File(
                                bestFit.layout.issue.getNewspaper().getSubDir(
                                        "article_html_image/"),
                                bestFit.layout.issue.getId() + "_"
                                        + bestFit.layout.getName() + "_"
                                        + bestFit.regionGuid + "_w" + desiredWidth + "h1");

                        // A missing or zero-length file counts as absent. The image is then looked
                        // up with getCachedImageFile at desiredWidth, and if that returns null it
                        // is loaded through loadArticleImage with 400.
                        if (!file.exists() || file.length() == 0) {
                            try {
                                PdfDocument.isPDFSupported();
                                image = ArticleImageUtils.getCachedImageFile(bestFit, desiredWidth, true);
                                if (image == null) {
                                    image = ArticleImageUtils.loadArticleImage(bestFit, 400);
                                }
                            } catch (Throwable e) {
                                Logger2.log(e);
                                // After any failure only the cache lookup is retried, so an image
                                // that is already cached can still be shown.
                                image = ArticleImageUtils.getCachedImageFile(bestFit, desiredWidth, true);
                            }
                        } else {
                            image = file;
                        }
                    } else {
                        // Without a layout, an issue and a newspaper the named file cannot be
                        // built, so only the cache lookup is tried.
                        image = ArticleImageUtils.getCachedImageFile(bestFit, desiredWidth, true);
                    }
                }

                // When bestFit.rect is null, image stays null and no bitmap is decoded.
                Bitmap bmp = image != null ? BitmapFactory.decodeFile(image.getAbsolutePath()) : null;
                // decodeFile returns null when the file cannot be decoded, which also leaves the
                // result empty.
                if (bmp != null) {
                    result = new NullableValue<>(bmp);
                }
            }
        }

        return result;
    }
}
