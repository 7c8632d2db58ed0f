/*
 * Renders a missing page thumbnail from the PDF source into the issue's cached thumbnail file and
 * emits the page when the work ends. Success is judged by the file's length rather than by the
 * renderer's return value, and a failed first render is retried once after a wait. Every return
 * inside the try still passes through finally, so a non-disposed subscriber always gets the page.
 * Only pages whose file has content are added to the slider's requestedPages.
 */
package app.pageslider.thumbs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.activity.odyssey.PdfDocument;

import app.article2.IssuePage;

import app.image.ThumbnailRenderer;

import com.evsanor.pressreader.android.pageslider.PageSliderController;

import java.io.File;

import library.MyLibraryItem;

import io.reactivex.SingleEmitter;

import logging.Logger2;
import pdf.PdfDocumentController;

import io.reactivex.SingleOnSubscribe;

public final class PdfThumbnailTask implements SingleOnSubscribe<IssuePage> {
    public final IssuePage page;
    public final PageSliderController slider;
    public final PdfDocumentController pdfSource;

    public PdfThumbnailTask(PageSliderController pageSliderController, IssuePage issuePage, PdfDocumentController pdfSource) {
        this.slider = pageSliderController;
        this.page = issuePage;
        this.pdfSource = pdfSource;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        File file = null;
        try {
            // The thumbnail is sized by the slider's imageHeight, and an existing non-empty file
            // skips rendering. File.length returns 0 for a file that does not exist, so a missing
            // file is rendered too.
            file = this.page.layout.getIssue().getPageImageFile("thumbnail", true, this.page.pageIndex, this.slider.imageHeight);
            if (!emitter.isDisposed() && file.length() == 0) {
                MyLibraryItem libraryItem = this.page.layout.getIssue();
                // If the PDF source cannot provide the page or no document loads, the task returns
                // early; finally still emits the page but does not record it.
                if (this.pdfSource.isPageAvailable(this.page.pageIndex)) {
                    PdfDocument loadDocument = this.pdfSource.getDocument(this.page.pageIndex, true);
                    if (loadDocument != null) {
                        ThumbnailRenderer.RenderOptions renderOptions = new ThumbnailRenderer.RenderOptions();
                        renderOptions.usePdf = true;
                        renderOptions.pdfDocument = loadDocument;
                        renderOptions.options = new BitmapFactory.Options();
                        renderOptions.options.inPreferredConfig = Bitmap.Config.RGB_565;
                        if (!emitter.isDisposed()) {
                            ThumbnailRenderer.render(file, libraryItem, this.page.pageIndex, null, 0, this.slider.imageHeight, renderOptions);
                            if (file.length() == 0) {
                                // Wait up to about three seconds before retrying the render
                                try {
                                    // Checking disposal around each one-millisecond sleep lets a
                                    // cancellation cut the wait short.
                                    for (long waitMillis = 3000; waitMillis > 0 && !emitter.isDisposed(); waitMillis--) {
                                        Thread.sleep(1);
                                    }
                                } catch (Throwable e) {
                                    // An interrupted sleep is logged and ends the task, and
                                    // finally still runs.
                                    Logger2.log(e);
                                    return;
                                }
                                if (emitter.isDisposed()) {
                                    return;
                                }
                                ThumbnailRenderer.render(file, libraryItem, this.page.pageIndex, null, 0, this.slider.imageHeight, renderOptions);
                            }
                            // Once the rendered file has content, the variant requested with false
                            // is deleted if present, so only the fresh file remains for this page
                            // and height.
                            if (file.length() > 0) {
                                File pageImageFile = libraryItem.getPageImageFile("thumbnail", false, this.page.pageIndex, this.slider.imageHeight);
                                if (pageImageFile.exists()) {
                                    pageImageFile.delete();
                                }
                            }
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }
        } catch (Throwable e) {
            Logger2.log(e);
        } finally {
            if (!emitter.isDisposed()) {
                // A failure before file was assigned leaves it null, so nothing is recorded; the
                // list is updated while holding its own lock.
                if (file != null && file.length() > 0) {
                    synchronized (this.slider.requestedPages) {
                        this.slider.requestedPages.add(this.page.pageIndex);
                    }
                }
                emitter.onSuccess(this.page);
            }
        }
    }
}
