/*
 * Produces article images for display. loadArticleImage cuts an article's region out of its stored
 * page image and caches the crop as a JPEG. drawVideoOverlay stamps a centred white video icon
 * onto a bitmap. buildImageUrl turns an article's image link into an absolute URL, and
 * getCachedImageFile turns that URL into a downloaded local file. The page image comes from the
 * zooms directory when the high size is asked for, and otherwise from the pages zip archive, where
 * a foreground layer, if present, is drawn over the background. Both file paths return an existing
 * non-empty file without decoding or downloading again, and failures are logged and come back as
 * null.
 */
package app.files;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.api.HttpRequestHelper;
import app.core.NetworkUtils;
import app.core.StorageUtils;
import app.di.AppComponent3;
import app.download2.ResourceItem;
import app.image.ImageLoaderManager;
import app.image.ThumbnailRenderer;

import app.article2.Article;
import app.article2.Article2;
import app.article2.IssuePage;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.core.Service;

import dimens.DeviceUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ArticleImageUtils
{
    /**
     * Cache size classes. Any maxWidth other than IMAGE_WIDTH_HIGH is cached under
     * IMAGE_WIDTH_LOW, so a request for 250 shares the file of a request for 100.
     */
    private static final int IMAGE_WIDTH_LOW = 100;
    private static final int IMAGE_WIDTH_HIGH = 400;

    /**
     * Draws the icon at 48 dp into its own ARGB bitmap first, tinted white with SRC_IN so only the
     * drawable's shape keeps colour, then copies it onto the centre of image. The image must be
     * mutable, as Canvas requires. For a 300 px wide image and a 144 px icon, the left edge lands
     * at (300 - 144) / 2 = 78.
     */
    public static void drawVideoOverlay(@NonNull Bitmap image)
    {
        final Context appContext = AppComponent3.current().appContext;
        Drawable sourceDrawable = androidx.core.content.ContextCompat.getDrawable(appContext, R.drawable.ic_video);
        final int size = DeviceUtils.dpToPx(48);
        Bitmap bmVideoIcon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmVideoIcon);
        sourceDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        sourceDrawable.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
        sourceDrawable.draw(canvas);
        // Detaches the canvas from the icon bitmap before the variable is reused for the target
        // image.
        canvas.setBitmap(null);
        canvas = new Canvas(image);
        canvas.drawBitmap(bmVideoIcon,
                          (1.0f * (canvas.getWidth() - size)) / 2,
                          (1.0f * (canvas.getHeight() - size)) / 2,
                          null);
        canvas.setBitmap(null);
        // The temporary icon bitmap is not returned, so its memory is released here.
        bmVideoIcon.recycle();
    }

    /**
     * Returns null when article or its rect is null, or when any step throws or runs out of
     * memory. The cache file name joins the newspaper folder name, the layout name, the region
     * GUID and the size class, so each article region and size gets its own file.
     */
    @Nullable
    public static File loadArticleImage(@Nullable Article2 article, int maxWidth)
    {
        if (article != null && article.rect != null)
        {
            final Article layout = article.layout;
            final IssuePage publicationPage = layout.photoFallback;
            final int pageIndex = publicationPage.pageIndex;
            final File cacheFolder = layout.issue
                                               .getNewspaper()
                                               .getSubDir("article_html_image/");
            final File cacheFile;
            int cacheImageSize = maxWidth == IMAGE_WIDTH_HIGH ? IMAGE_WIDTH_HIGH : IMAGE_WIDTH_LOW;
            cacheFile = new File(cacheFolder,
                                 layout.issue.getNewspaper().getFolderName() +
                                 "_" +
                                 layout.getName() +
                                 "_" +
                                 article.regionGuid +
                                 "_" +
                                 cacheImageSize);
            // An empty file is treated as absent and rebuilt. The output stream is opened before
            // compressing, so a write that failed partway can leave such a file behind.
            if (cacheFile.exists() && cacheFile.length() != 0)
            {
                return cacheFile;
            }

            try
            {
                Bitmap image = null;
                // Only the high size tries the background image in the zooms directory. If that
                // directory is missing or decoding yields null, the pages archive below is used
                // instead.
                if (maxWidth == IMAGE_WIDTH_HIGH)
                {
                    if (layout.issue.getNewspaper().getZoomsDir().exists())
                    {
                        image = ThumbnailRenderer.decodeBitmap(layout.issue.getNewspaper().getZoomsDir(),
                                                               "p" + pageIndex + "_bg.jpg");
                    }
                }
                if (image == null)
                {
                    final ZipFile zipFile = new ZipFile(layout.issue.getNewspaper().getPagesDir());
                    // Looks for the page as p<index>.jpg, then .png, then _bg.jpg, in that order.
                    ZipEntry entry = zipFile.getEntry("p" + pageIndex + ".jpg");
                    if (entry == null)
                    {
                        entry = zipFile.getEntry("p" + pageIndex + ".png");
                        if (entry == null)
                        {
                            entry = zipFile.getEntry("p" + pageIndex + "_bg.jpg");
                        }
                    }
                    InputStream is = null;
                    try
                    {
                        BitmapFactory.Options workerOptions = new BitmapFactory.Options();
                        // Asks for a mutable bitmap so the foreground layer can be drawn onto it
                        // directly.
                        workerOptions.inMutable = true;
                        is = new BufferedInputStream(zipFile.getInputStream(entry));
                        image = BitmapFactory.decodeStream(is, null, workerOptions);

                        final ZipEntry fg = zipFile.getEntry("p" + pageIndex + "_fg.png");
                        if (fg != null)
                        {
                            // The decoder can still hand back an immutable bitmap. It is then
                            // copied into a mutable RGB_565 bitmap, which has no alpha channel,
                            // and the original is recycled.
                            if (!image.isMutable())
                            {
                                Bitmap mutableImg = image.copy(Bitmap.Config.RGB_565, true);
                                image.recycle();
                                image = mutableImg;
                            }
                            InputStream overlayIs = null;
                            try
                            {
                                overlayIs = new BufferedInputStream(zipFile.getInputStream(fg));
                                Bitmap fgBitmap = BitmapFactory.decodeStream(overlayIs);
                                Canvas c = new Canvas(image);
                                c.drawBitmap(fgBitmap, 0, 0, null);
                            }
                            catch (OutOfMemoryError oome)
                            {
                                // A failing overlay is only logged, and the background alone is
                                // still cropped and cached.
                                timber.log.Timber.e(oome);
                            }
                            catch (Exception e)
                            {
                                timber.log.Timber.e(e);
                            }
                            finally
                            {
                                if (overlayIs != null)
                                {
                                    try
                                    {
                                        overlayIs.close();
                                    }
                                    catch (IOException ignore)
                                    {
                                        timber.log.Timber.e(ignore);
                                    }
                                }
                            }
                        }
                    }
                    finally
                    {
                        // Both the stream and the zip file are closed on every path, including
                        // when decoding throws.
                        if (is != null)
                        {
                            try
                            {
                                is.close();
                            }
                            catch (IOException ignore)
                            {
                                timber.log.Timber.e(ignore);
                            }
                        }
                        try
                        {
                            zipFile.close();
                        }
                        catch (IOException ignore)
                        {
                            timber.log.Timber.e(ignore);
                        }
                    }
                }

                // Ratio of image width to page width, for example 1200 / 600 = 2.0. It is passed
                // to toRectF, and the resulting rect is then clamped to the image bounds.
                float left = (float) image.getWidth() / publicationPage.size.width;

                RectF rect = article.rect.toRectF(left);
                // createBitmap rejects a region past the bitmap's edges, so right and bottom are
                // cut to the image width and height, and left and top are raised to 0.
                if (rect.right > image.getWidth())
                {
                    rect = new RectF(rect.left, rect.top, image.getWidth(), rect.bottom);
                }
                if (rect.bottom > image.getHeight())
                {
                    rect = new RectF(rect.left, rect.top, rect.right, image.getHeight());
                }
                if (rect.left < 0)
                {
                    rect.left = 0;
                }
                if (rect.top < 0)
                {
                    rect.top = 0;
                }
                // Float coordinates are truncated to whole pixels, so a left of 10.9 becomes 10.
                final Bitmap croppedImg = Bitmap.createBitmap(image,
                                                              (int) rect.left,
                                                              (int) rect.top,
                                                              (int) rect.width(),
                                                              (int) rect.height());

                // The source is recycled once cropped, unless the crop is the source itself.
                if (croppedImg != image)
                {
                    image.recycle();
                }

                // The crop is written at JPEG quality 80 and then recycled, since only the file is
                // returned. The stream is closed even if compress throws.
                final OutputStream os = new FileOutputStream(cacheFile);
                try
                {
                    croppedImg.compress(Bitmap.CompressFormat.JPEG, 80, os);
                    croppedImg.recycle();
                }
                finally
                {
                    os.close();
                }

                return cacheFile;
            }
            catch (OutOfMemoryError | Exception e)
            {
                // OutOfMemoryError is caught alongside exceptions, so a page too large to decode
                // yields null instead of propagating.
                timber.log.Timber.e(e);
            }
        }
        return null;
    }

    /**
     * Names the local file by hashing the URL from buildImageUrl inside the common storage
     * directory, and returns it when it is already non-empty. Otherwise it downloads through the
     * current service, but only while the network is connected. Returns null when the article has
     * no URL, the download fails or anything throws, Throwable included.
     */
    @Deprecated
    @Nullable
    public static File getCachedImageFile(@NonNull Article2 article, int maxSide, boolean limit)
    {
        if (!TextUtils.isEmpty(article.getUrl()))
        {
            try
            {
                final String size = buildImageUrl(article, maxSide, limit);
                // Parsing as a URL makes a malformed address throw here, where it is caught below
                // before any file is touched.
                final URL imageUrl = new URL(size);
                final File targetFile = new File(StorageUtils.getSubDirectory("common"),
                                                 ImageLoaderManager.hashUrl(imageUrl.toString()));

                if (targetFile.length() > 0)
                {
                    return targetFile;
                }

                if (NetworkUtils.isNetworkConnected())
                {
                    if (HttpRequestHelper.downloadFile(AppComponent3.current().getServiceManager().getService(),
                                                       targetFile,
                                                       size))
                    {
                        return targetFile;
                    }
                }
            }
            catch (Throwable e)
            {
                timber.log.Timber.e(e);
            }
        }
        return null;
    }

    @Nullable
    public static String buildImageUrl(@NonNull Article2 article, int maxSide, boolean limit)
    {
        String url = article.getUrl();

        if (TextUtils.isEmpty(url))
        {
            return url;
        }

        if (limit && article.rect != null && article.rect.width > 0 && maxSide > 0)
        {
            int scale = maxSide * 100 / article.rect.width;
            url = new StringBuilder(url)
                .append(url.contains("?") ? "&" : "?")
                .append("scale=")
                .append(Math.min(400, scale))
                .toString();
        }

        if (url.startsWith("//"))
        {
            url = "http:" + url;
        }

        if (!url.startsWith("http"))
        {
            final Service current = AppComponent3.current().getServiceManager().getService();
            url = ResourceItem.ONLINE_VIEW.getServiceName(current) + url;
        }


        return url;
    }

}
