/*
 * Glide DataFetcher that produces a PNG stream for an article image's region of a PDF page. The
 * constructor fixes the output size. loadData renders that region into an RGB_565 bitmap through
 * the document controller. If no document is available or rendering fails, it falls back to a
 * cached image file. It then compresses the bitmap and hands it to the callback, or reports
 * failure.
 */
package app.pdf.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import app.activity.odyssey.PdfDocument;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import app.article2.Article2;
import app.article2.IssuePage;
import app.article2.LayoutRect;
import app.files.ArticleImageUtils;
import com.bumptech.glide.load.DataSource;
import logging.Logger2;

public final class PdfPageFetcher implements DataFetcher<InputStream> {
    public final PdfImageModel source;
    public final int targetWidth;
    public final int targetHeight;

    public PdfPageFetcher(PdfImageModel source, int requestedWidth, int maxHeight) {
        this.source = source;
        // With a positive requested width, the height keeps the rect's aspect ratio, capped at
        // maxHeight: a 200x300 rect at width 400 gives (300*400)/200 = 600, or maxHeight if
        // smaller. The rect width must be nonzero for this integer division.
        if (requestedWidth > 0) {
            this.targetWidth = requestedWidth;
            LayoutRect r = source.image.rect;
            this.targetHeight = Math.min(maxHeight, (r.height * requestedWidth) / r.width);
            return;
        }
        // With no positive width, the output is twice the rect in each dimension: 200x300 becomes
        // 400x600.
        LayoutRect r = source.image.rect;
        this.targetWidth = r.width * 2;
        this.targetHeight = r.height * 2;
    }

    @Override
    public final Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    /**
     * The returned stream wraps a byte array, so there is nothing to close here.
     */
    @Override
    public final void cleanup() {

    }

    @Override
    public final void cancel() {

    }

    @Override
    public final DataSource getDataSource() {
        // LOCAL tells Glide the data came from the device, not from a remote source.
        return DataSource.LOCAL;
    }

    @Override
    public final void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
        PdfImageModel source = this.source;
        int width = targetWidth;
        Article2 image = source.image;
        // Scale from layout units to the requested bitmap size, leaving out a 2-unit border on each side
        float scale = width * 1.0F / (image.rect.width - 4);
        // Worked number: a rect 204 units wide drawn at 400 pixels gives a scale of 400/200 = 2.0.
        Bitmap bitmap = Bitmap.createBitmap(width, targetHeight, Bitmap.Config.RGB_565);
        IssuePage page = image.layout.photo;
        // A null document is handled the same as a failed render and goes to the cache fallback.
        PdfDocument document = source.pdfDocumentController.getDocument(page.pageIndex, true);
        boolean rendered;
        if (document != null) {
            // The offsets skip the same 2-unit border, scaled: with scale 2.0 and rect left 10,
            // the slice starts at pixel (10+2)*2 = 24. Negative results are clamped to 0.
            int left = Math.max(0, (int) ((image.rect.left + 2) * scale));
            int top = Math.max(0, (int) ((image.rect.top + 2) * scale));
            LayoutRect rect = image.rect;
            rendered = document.renderPageSliceToBitmap(bitmap, page.pageIndex, left, top, rect.width - 4, rect.height - 4, scale, scale);
        } else {
            rendered = false;
        }
        if (!rendered) {
            // zoom is the scale as a truncated percentage: scale 2.0 gives 200, so a rect 204
            // units wide asks the cache for width 204*200/100 = 408.
            int zoom = (int) (scale * 100.0F);
            try {
                File file = ArticleImageUtils.getCachedImageFile(image, image.rect.width * zoom / 100, true);
                if (file != null && file.exists()) {
                    // The decoded bitmap replaces the blank one, so the output size is the file's,
                    // not targetWidth by targetHeight.
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    rendered = bitmap != null;
                } else {
                    Logger2.tree.d("Loading image from cache failed");
                }
            } catch (Throwable error) {
                Logger2.logError(error);
            }
        }
        if (rendered) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            // PNG ignores the quality value; the whole image is held in memory as a byte array
            // behind the stream.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, buffer);
            InputStream imageStream = new ByteArrayInputStream(buffer.toByteArray());
            callback.onDataReady(imageStream);
        } else {
            callback.onLoadFailed(new RuntimeException("PDF Rendering failed"));
        }
    }
}
