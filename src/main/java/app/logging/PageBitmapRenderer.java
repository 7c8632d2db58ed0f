/*
 * Task that renders one page of the adapter's item as layers through ThumbnailRenderer and
 * flattens them into a single new bitmap. It returns null when rendering gives no array, an empty
 * array or a null first layer.
 */
package app.logging;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.evsanor.pressreader.android.view.PagesView;

import app.image.ThumbnailRenderer;

import java.util.concurrent.Callable;

public final class PageBitmapRenderer implements Callable {
    public final PagesView.PagesAdapter adapter;
    public final int pageIndex;

    public PageBitmapRenderer(PagesView.PagesAdapter pagesAdapter, int pageIndex) {
        this.adapter = pagesAdapter;
        this.pageIndex = pageIndex;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        Bitmap[] bitmaps = ThumbnailRenderer.renderPage(this.adapter.item, this.pageIndex);
        if (bitmaps != null) {
            if (bitmaps.length == 0) {
                return null;
            }
            // The first layer fixes the size and config of the result, so without it nothing is
            // built.
            Bitmap bitmap = bitmaps[0];
            if (bitmap != null) {
                // Layers are drawn on top of each other into one bitmap sized like the first layer
                Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmaps[0].getHeight(), bitmaps[0].getConfig());
                Canvas canvas = new Canvas(createBitmap);
                // The loop includes the first layer again; null layers are skipped, each layer
                // sits at the top left unscaled, and any part larger than the first layer is cut
                // off.
                for (Bitmap layer : bitmaps) {
                    if (layer != null) {
                        canvas.drawBitmap(layer, new Matrix(), null);
                    }
                }
                return createBitmap;
            }
        }
        return null;
    }
}
