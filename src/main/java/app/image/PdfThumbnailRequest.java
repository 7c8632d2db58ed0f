/*
 * Loads a page thumbnail for a library item. A stored thumbnail file is decoded if present;
 * otherwise the page is rendered at the requested width from the open PdfDocument or from the
 * item's zipped pages. The result goes to the bound view only while it still carries this page's
 * tag.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import app.activity.odyssey.PdfDocument;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

import logging.Logger2;
import app.article2.IssueLayout;
import app.article2.LayoutRect;
import library.MyLibraryItem;

public class PdfThumbnailRequest extends ImageRequest {
    public final MyLibraryItem document;
    public final PdfDocument pdfDocument;
    public final Integer page;
    public final int size;

    public PdfThumbnailRequest(PdfDocument pdfDocument, ImageView imageView, MyLibraryItem myLibraryItem, int page, int size) {
        // The page number is the view tag, so a view rebound to another page makes this request
        // stale; the old image is cleared at once.
        this.target.bindView(imageView, page, true);
        this.page = page;
        this.document = myLibraryItem;
        this.size = size;
        this.pdfDocument = pdfDocument;
    }

    @Override // app.core.ThreadPool.CancellableTask, java.lang.Runnable
    public void run() {
        File file;
        IssueLayout load = this.document.articleRegions != null ? this.document.articleRegions : IssueLayout.load(this.document);
        Bitmap bitmap = null;
        if (load != null) {
            Integer num = this.page;
            file = this.document.getPageImageFile("thumbnail_toc", true, num.intValue(), 0);
            // Without an open PDF, the other variant of the stored thumbnail is tried when the
            // first is missing.
            if (this.pdfDocument == null && !file.exists()) {
                file = this.document.getPageImageFile("thumbnail_toc", false, num.intValue(), 0);
            }
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            } else if (load.getPage(num) != null) {
                LayoutRect layoutRect = load.getPage(num).size;
                // Keeps the page's aspect ratio: a 1000 by 1500 page at size 200 gives height 300,
                // with integer division.
                int i = (layoutRect.height * this.size) / layoutRect.width;
                ThumbnailRenderer.RenderOptions renderOptions = new ThumbnailRenderer.RenderOptions();
                renderOptions.isThumbnail = true;
                renderOptions.pdfDocument = this.pdfDocument;
                ZipFile zipFile = null;
                try {
                    if (this.pdfDocument == null) {
                        // The zip is opened only when there is no open PDF, and finally closes it
                        // whether rendering worked or not.
                        zipFile = new ZipFile(this.document.getPagesDir());
                    }
                    bitmap = ThumbnailRenderer.renderPage(file, this.document, num.intValue(), zipFile, this.size, i, renderOptions);
                } catch (Throwable th) {
                    Logger2.log(th);
                } finally {
                    if (zipFile != null) {
                        try {
                            zipFile.close();
                        } catch (IOException e2) {
                            Logger2.log(e2);
                        }
                    }
                }
            }
        }
        // allowNull is false, so a missing layout or failed render leaves the view with the image
        // cleared at bind time.
        this.target.postBitmap(bitmap, false);
    }
}
