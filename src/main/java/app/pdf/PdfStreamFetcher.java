/*
 * Glide data fetcher that renders one PDF page from the key's controller into a bitmap. It scales
 * and crops that bitmap to the requested size and delivers it as PNG bytes in an in-memory stream.
 * The constructor fixes the target size; loadData derives scales from the issue item's stored page
 * dimensions and applies the key's fit flags. It reports through the callback before returning.
 */
package app.pdf;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import app.activity.odyssey.PdfDocument;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import app.article2.IssuePage;
import app.article2.LayoutRect;

import library.MyLibraryItem;

public final class PdfStreamFetcher implements DataFetcher<InputStream> {
    public final PdfLoadKey key;
    public final int requestedHeight;
    public final int requestedWidth;

    /**
     * A positive width uses the requested size as given; a width of 0 or less falls back to the
     * page's layout size.
     */
    public PdfStreamFetcher(PdfLoadKey pdfLoadKey, int width, int height) {
        this.key = pdfLoadKey;
        if (width > 0) {
            this.requestedWidth = width;
            this.requestedHeight = height;
            return;
        }
        LayoutRect layoutRect = pdfLoadKey.pdfSource.size;
        this.requestedWidth = layoutRect.width;
        this.requestedHeight = layoutRect.height;
    }

    @Override
    public final Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    /**
     * Nothing is held between calls and loadData finishes synchronously, so cleanup and cancel
     * have nothing to do.
     */
    @Override
    public final void cleanup() {
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final DataSource getDataSource() {
        return DataSource.LOCAL;
    }

    @Override
    public final void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
        IssuePage issuePage = this.key.pdfSource;
        MyLibraryItem myLibraryItem = issuePage.issueRef;
        int width = this.requestedWidth;
        int height = this.requestedHeight;
        int pageWidth;
        int pageHeight;
        float scale;
        float scaleY;
        // The item's readingPosition and position serve as the page's pixel width and height,
        // falling back to the page size when zero. For example, a 1200x1600 page mapped to 600x800
        // gives 0.5 for both scales.
        if (myLibraryItem != null) {
            pageWidth = myLibraryItem.readingPosition;
            if (pageWidth == 0) {
                pageWidth = issuePage.size.width;
            }
            pageHeight = myLibraryItem.position;
            if (pageHeight == 0) {
                pageHeight = issuePage.size.height;
            }
            scale = (width * 1.0f) / pageWidth;
            scaleY = (height * 1.0f) / pageHeight;
        } else {
            // Without an issue item the page bitmap is made at the requested size, with no
            // scaling.
            pageWidth = width;
            pageHeight = height;
            scale = 1.0f;
            scaleY = 1.0f;
        }
        // The scaled bitmap is one pixel larger than the crop, so cropping width x cropHeight from
        // (0,0) stays inside it. For example, it is scaled to 601x801 and then cropped to 600x800.
        int scaledWidth = width + 1;
        int scaledHeight = height + 1;
        int cropHeight;
        // Takes the larger scale so the scaled page covers the requested box. The crop then keeps
        // the whole truncated scaled page.
        if (this.key.fitWidth) {
            scale = Math.max(scale, scaleY);
            float fittedWidth = pageWidth * scale;
            scaledWidth = (int) (fittedWidth + 1.0f);
            width = (int) fittedWidth;
            float fittedHeight = pageHeight * scale;
            scaledHeight = (int) (fittedHeight + 1.0f);
            cropHeight = (int) fittedHeight;
        } else {
            cropHeight = height;
        }
        // Scales the height by the horizontal scale and caps the crop at the requested height. For
        // example, pageHeight 1600, scale 0.5 and height 900 give scaledHeight 801 and cropHeight
        // 800.
        if (this.key.fitHeight) {
            float fittedHeight = pageHeight * scale;
            scaledHeight = (int) (1.0f + fittedHeight);
            cropHeight = Math.min((int) fittedHeight, height);
        }
        PdfDocument document = this.key.signature.getDocument(issuePage.pageIndex, true);
        MyLibraryItem documentItem = this.key.signature.article;
        int color;
        int background;
        if (documentItem != null && (color = documentItem.sortMode) > 0) {
            // Opaque form of the stored RGB colour
            background = color - 16777216;
        } else {
            background = -1;
        }
        // The page is rendered at full size with scale 1.0; RGB_565 has no alpha channel.
        Bitmap bitmap = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.RGB_565);
        if (document != null && document.renderPageToBitmapWithBackground(bitmap, issuePage.pageIndex, 1.0f, 1.0f, background)) {
            Bitmap cropped = Bitmap.createBitmap(Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true), 0, 0, width, cropHeight);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG ignores the quality value. The whole image stays in memory and is handed over as
            // a ByteArrayInputStream.
            cropped.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            callback.onDataReady(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()));
        } else {
            // Also reached when the controller returns no document for this page index.
            callback.onLoadFailed(new RuntimeException("PDF Rendering failed"));
        }
    }
}
