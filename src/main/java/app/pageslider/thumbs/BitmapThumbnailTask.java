/*
 * Builds the thumbnail bitmap for one page when subscribed and emits it in a PageImageEntry. It
 * tries three sources in order: the cached thumbnail file, then a render through
 * ThumbnailRenderer, then a white placeholder. Disposal is checked between steps, so a cancelled
 * request stops early and emits nothing. A bitmap that gets produced is put in the slider's image
 * cache before the entry is emitted, and the tinted and complete flags record which path supplied
 * it.
 */
package app.pageslider.thumbs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.File;
import java.util.zip.ZipFile;

import app.article2.IssuePage;
import app.article2.LayoutRect;

import app.image.ThumbnailRenderer;

import com.evsanor.pressreader.android.pageslider.PageSliderController;

import io.reactivex.SingleEmitter;

import logging.Logger2;
import pdf.PdfDocumentController;

import io.reactivex.SingleOnSubscribe;

public final class BitmapThumbnailTask implements SingleOnSubscribe {
    public final PageSliderController slider;
    public final IssuePage page;
    public final int thumbHeight;

    public BitmapThumbnailTask(PageSliderController pageSliderController, IssuePage issuePage, int thumbHeight) {
        this.slider = pageSliderController;
        this.page = issuePage;
        this.thumbHeight = thumbHeight;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        PageSliderController.PageImageEntry pageImageEntry = new PageSliderController.PageImageEntry();
        pageImageEntry.page = this.page;
        try {
            Bitmap bitmap;
            ThumbnailRenderer.RenderOptions renderOptions = new ThumbnailRenderer.RenderOptions();
            renderOptions.fromBitmap = true;
            ZipFile zipFile = this.slider.zipFile;
            // When the slider's zip file has the same file name as the document's small-pages
            // directory, inSampleSize is set to 0, which BitmapFactory treats like 1, meaning no
            // subsampling.
            if (zipFile != null) {
                File file = new File(zipFile.getName());
                if (this.slider.document.getSmallPagesDir().getName().equals(file.getName())) {
                    renderOptions.options.inSampleSize = 0;
                }
            }
            // Stays true unless the cached thumbnail file was found and decoded; it feeds the
            // tinted flag below.
            boolean usedFallback = true;
            if (!emitter.isDisposed()) {
                File pageImageFile = this.slider.document.getPageImageFile("thumbnail", true, this.page.pageIndex, this.thumbHeight);
                if (!emitter.isDisposed()) {
                    // An existing but empty file counts as missing, and the path is then swapped
                    // for the variant requested with false, which ThumbnailRenderer renders into.
                    if (pageImageFile.exists() && pageImageFile.length() > 0) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        try {
                            bitmap = BitmapFactory.decodeFile(pageImageFile.getAbsolutePath(), options);
                        } catch (Throwable e) {
                            Logger2.log(e);
                            bitmap = null;
                        }
                        // A decode failure also clears usedFallback, so the render below then
                        // writes to the same cached file that failed to decode.
                        usedFallback = false;
                    } else {
                        bitmap = null;
                        pageImageFile = this.slider.document.getPageImageFile("thumbnail", false, this.page.pageIndex, this.thumbHeight);
                    }
                    if (!emitter.isDisposed()) {
                        if (bitmap == null) {
                            bitmap = ThumbnailRenderer.render(pageImageFile, this.slider.document, this.page.pageIndex, zipFile, 0, this.thumbHeight, renderOptions);
                        }
                        if (!emitter.isDisposed()) {
                            if (bitmap == null) {
                                // White placeholder with the page's aspect ratio
                                LayoutRect layoutRect = this.page.size;
                                // Width keeps the page's aspect ratio: a 600 x 800 page at
                                // thumbHeight 200 gives a bitmap 150 pixels wide.
                                bitmap = Bitmap.createBitmap((int) (layoutRect.width * this.thumbHeight * 1.0f / layoutRect.height), this.thumbHeight, Bitmap.Config.RGB_565);
                                new Canvas(bitmap).drawColor(-1);
                                // Marking the placeholder as complete forces tinted to true below.
                                pageImageEntry.complete = true;
                            }
                            if (!emitter.isDisposed()) {
                                PdfDocumentController pageFilter = this.slider.pageFilter;
                                pageImageEntry.bitmap = bitmap;
                                // Tinted starts true only for a fallback render while a page
                                // filter exists, and is always true for the placeholder. The check
                                // after it clears the flag when the filter already has this page
                                // and the entry is not a placeholder. For example, a fallback
                                // render whose filter reports the page unavailable stays tinted.
                                pageImageEntry.tinted = usedFallback && pageFilter != null;
                                PageSliderController.PageImageEntry entry = pageImageEntry;
                                entry.tinted = entry.tinted || entry.complete;
                                if (pageFilter != null && !pageImageEntry.complete && pageFilter.isPageAvailable(this.page.pageIndex)) {
                                    pageImageEntry.tinted = false;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure is logged and still falls through to finally, which emits the entry,
            // possibly with a null bitmap.
            Logger2.log(e);
        } finally {
            // Emitting in finally means every non-disposed run reports once; only entries carrying
            // a bitmap are cached, with the put synchronised on the cache object.
            if (!emitter.isDisposed()) {
                if (pageImageEntry.bitmap != null) {
                    synchronized (this.slider.imageCache) {
                        this.slider.imageCache.put(this.page, pageImageEntry);
                    }
                }
                emitter.onSuccess(pageImageEntry);
            }
        }
    }
}
