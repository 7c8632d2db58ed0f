package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.activity.odyssey.PdfDocument;
import app.article2.IssueLayout;
import app.article2.IssuePage;
import library.MyLibraryItem;
import logging.Logger2;

/**
 * Renders issue pages into bitmaps from the files a downloaded issue holds: a page of the issue's
 * PDF, or the page images of a pages archive (the first of "p&lt;N&gt;.jpg", "p&lt;N&gt;.png" and
 * "p&lt;N&gt;_bg.jpg", with the layer "p&lt;N&gt;_fg.png" drawn over it when the archive has one).
 * A rendered page is saved to the target file the caller names, where its thumbnail cache looks
 * for it next time.
 */
public final class ThumbnailRenderer {
    private ThumbnailRenderer() {
    }

    /** How a page is rendered. */
    public static final class RenderOptions {
        /** The target file is this page's thumbnail cache: an image already in it is used. */
        public boolean isThumbnail;
        /** The page comes from the page images even when a PDF document is given. */
        public boolean fromBitmap;
        /** The page comes from the PDF only, with no fall back to page images. */
        public boolean usePdf;
        /** The issue's open PDF, or null. */
        public PdfDocument pdfDocument;
        /** Decoding options of the page images; thumbnails are read at half size by default. */
        public BitmapFactory.Options options = new BitmapFactory.Options();

        public RenderOptions() {
            options.inSampleSize = 2;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
        }
    }

    /**
     * Renders page {@code pageIndex} of {@code item} at {@code width} x {@code height} pixels (a 0
     * side follows the page's proportions) and saves it to {@code target}. {@code pages} is the open
     * pages archive, or null to open the item's own.
     */
    public static Bitmap render(File target, MyLibraryItem item, int pageIndex, ZipFile pages, int width, int height, RenderOptions options) {
        if (options == null) {
            options = new RenderOptions();
        }
        if (options.isThumbnail && target != null && target.length() > 0) {
            Bitmap cached = BitmapFactory.decodeFile(target.getAbsolutePath());
            if (cached != null) {
                return cached;
            }
        }
        Bitmap bitmap = null;
        if (options.pdfDocument != null && !options.fromBitmap) {
            bitmap = renderPdfPage(options.pdfDocument, pageIndex, width, height, options.options.inPreferredConfig);
        }
        if (bitmap == null && !options.usePdf) {
            ZipFile zipFile = pages;
            try {
                if (zipFile == null && item != null && item.getPagesDir().exists()) {
                    zipFile = new ZipFile(item.getPagesDir());
                }
                if (zipFile != null) {
                    Bitmap[] layers = readLayers(zipFile, pageIndex, options.options);
                    if (layers != null) {
                        bitmap = scale(flatten(layers), width, height);
                    }
                }
            } catch (Throwable e) {
                Logger2.log(e);
            } finally {
                if (zipFile != null && zipFile != pages) {
                    closeQuietly(zipFile);
                }
            }
        }
        if (bitmap != null && target != null) {
            save(bitmap, target);
        }
        return bitmap;
    }

    /** {@link #render} under the name the image requests call it by. */
    public static Bitmap renderPage(File target, MyLibraryItem item, int pageIndex, ZipFile pages, int width, int height, RenderOptions options) {
        return render(target, item, pageIndex, pages, width, height, options);
    }

    /** The layers of a page (the page image, then its overlay or null) from the item's pages archive. */
    public static Bitmap[] renderPage(MyLibraryItem item, int pageIndex) {
        return renderPage(item, pageIndex, 0);
    }

    /** The layers of a page from the item's pages archive, scaled to {@code width} (0: as stored). */
    public static Bitmap[] renderPage(MyLibraryItem item, int pageIndex, int width) {
        Bitmap[] layers = render(item.getPagesDir(), pageIndex);
        if (layers != null && width > 0) {
            for (int i = 0; i < layers.length; i++) {
                layers[i] = scale(layers[i], width, 0);
            }
        }
        return layers;
    }

    /** The layers of a page (the page image, then its overlay or null) from a pages archive. */
    public static Bitmap[] render(File pagesArchive, int pageIndex) {
        if (pagesArchive == null || !pagesArchive.exists()) {
            return null;
        }
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(pagesArchive);
            return readLayers(zipFile, pageIndex, null);
        } catch (Throwable e) {
            Logger2.log(e);
            return null;
        } finally {
            closeQuietly(zipFile);
        }
    }

    /**
     * The size of a page's thumbnail at {@code height} pixels (outWidth, outHeight), from the page
     * images of the item's small pages archive or pages archive, else from the page's layout size.
     * A page with no size known measures 0 x height.
     */
    public static BitmapFactory.Options measurePage(MyLibraryItem item, int pageIndex, int height) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        File[] archives = {item.getSmallPagesDir(), item.getPagesDir()};
        for (File archive : archives) {
            if (bounds.outWidth > 0 || !archive.exists()) {
                continue;
            }
            ZipFile zipFile = null;
            try {
                zipFile = new ZipFile(archive);
                ZipEntry entry = findPageEntry(zipFile, pageIndex);
                if (entry != null) {
                    decode(zipFile, entry, bounds);
                }
            } catch (Throwable e) {
                Logger2.log(e);
            } finally {
                closeQuietly(zipFile);
            }
        }
        int pageWidth = bounds.outWidth;
        int pageHeight = bounds.outHeight;
        if (pageWidth <= 0 || pageHeight <= 0) {
            IssueLayout layout = item.getArticleRegions();
            IssuePage page = layout != null ? layout.getPage(pageIndex) : null;
            pageWidth = page != null && page.size != null ? page.size.width : 0;
            pageHeight = page != null && page.size != null ? page.size.height : 0;
        }
        BitmapFactory.Options result = new BitmapFactory.Options();
        result.outHeight = height;
        result.outWidth = pageHeight > 0 ? Math.round(pageWidth * (float) height / pageHeight) : 0;
        return result;
    }

    /** An image stored under {@code name} in the archive {@code archive} (a zoom or pages archive), or null. */
    public static Bitmap decodeBitmap(File archive, String name) {
        if (archive == null || !archive.exists()) {
            return null;
        }
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(archive);
            ZipEntry entry = zipFile.getEntry(name);
            return entry != null ? decode(zipFile, entry, null) : null;
        } catch (Throwable e) {
            Logger2.log(e);
            return null;
        } finally {
            closeQuietly(zipFile);
        }
    }

    private static Bitmap renderPdfPage(PdfDocument document, int pageIndex, int width, int height, Bitmap.Config config) {
        float pageWidth = document.getWidth(pageIndex);
        float pageHeight = document.getHeight(pageIndex);
        if (pageWidth <= 0 || pageHeight <= 0 || (width <= 0 && height <= 0)) {
            return null;
        }
        if (width <= 0) {
            width = Math.round(pageWidth * height / pageHeight);
        } else if (height <= 0) {
            height = Math.round(pageHeight * width / pageWidth);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, config != null ? config : Bitmap.Config.RGB_565);
        if (document.renderPageToBitmapWithBackground(bitmap, pageIndex, width / pageWidth, height / pageHeight, Color.WHITE)) {
            return bitmap;
        }
        bitmap.recycle();
        return null;
    }

    private static ZipEntry findPageEntry(ZipFile zipFile, int pageIndex) {
        ZipEntry entry = zipFile.getEntry("p" + pageIndex + ".jpg");
        if (entry == null) {
            entry = zipFile.getEntry("p" + pageIndex + ".png");
        }
        if (entry == null) {
            entry = zipFile.getEntry("p" + pageIndex + "_bg.jpg");
        }
        return entry;
    }

    /** The page image and its overlay (or null), or null when the archive holds no image of the page. */
    private static Bitmap[] readLayers(ZipFile zipFile, int pageIndex, BitmapFactory.Options options) throws IOException {
        ZipEntry entry = findPageEntry(zipFile, pageIndex);
        Bitmap page = entry != null ? decode(zipFile, entry, options) : null;
        if (page == null) {
            return null;
        }
        ZipEntry overlayEntry = zipFile.getEntry("p" + pageIndex + "_fg.png");
        Bitmap overlay = null;
        if (overlayEntry != null) {
            BitmapFactory.Options overlayOptions = new BitmapFactory.Options();
            overlayOptions.inSampleSize = options != null ? options.inSampleSize : 1;
            overlay = decode(zipFile, overlayEntry, overlayOptions);
        }
        return new Bitmap[]{page, overlay};
    }

    private static Bitmap decode(ZipFile zipFile, ZipEntry entry, BitmapFactory.Options options) throws IOException {
        InputStream in = new BufferedInputStream(zipFile.getInputStream(entry));
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /** The page image with its overlay drawn over it. */
    private static Bitmap flatten(Bitmap[] layers) {
        Bitmap page = layers[0];
        Bitmap overlay = layers.length > 1 ? layers[1] : null;
        if (overlay == null) {
            return page;
        }
        Bitmap result = page.isMutable() ? page : page.copy(Bitmap.Config.RGB_565, true);
        Canvas canvas = new Canvas(result);
        canvas.save();
        canvas.scale(result.getWidth() / (float) overlay.getWidth(), result.getHeight() / (float) overlay.getHeight());
        canvas.drawBitmap(overlay, 0, 0, null);
        canvas.restore();
        overlay.recycle();
        if (result != page) {
            page.recycle();
        }
        return result;
    }

    /** The bitmap scaled to width x height (a 0 side follows its proportions; both 0: unchanged). */
    private static Bitmap scale(Bitmap bitmap, int width, int height) {
        if (bitmap == null || (width <= 0 && height <= 0)) {
            return bitmap;
        }
        if (width <= 0) {
            width = Math.round(bitmap.getWidth() * (float) height / bitmap.getHeight());
        } else if (height <= 0) {
            height = Math.round(bitmap.getHeight() * (float) width / bitmap.getWidth());
        }
        if (width == bitmap.getWidth() && height == bitmap.getHeight()) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    private static void save(Bitmap bitmap, File target) {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Throwable e) {
            Logger2.log(e);
            target.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger2.log(e);
                }
            }
        }
    }

    private static void closeQuietly(ZipFile zipFile) {
        if (zipFile != null) {
            try {
                zipFile.close();
            } catch (IOException e) {
                Logger2.log(e);
            }
        }
    }
}
