/*
 * Decodes the page's background JPEG from the issue's zoom directory and cuts it into tiles. It
 * stores the tile grid and tile size on the page view, recycles the full image and completes. If
 * decoding returns null or the subscriber is already gone, the emitter gets no signal at all.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.lang.reflect.Array;

import app.image.ThumbnailRenderer;
import logging.Logger2;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

public final class TileSplitTask implements CompletableOnSubscribe
{
    public final BaseRenderView.BitmapPageView tileRequest;

    public TileSplitTask(BaseRenderView.BitmapPageView tileRequest)
    {
        this.tileRequest = tileRequest;
    }

    // Splits the page background image into a 3x3 grid of tiles.
    @Override
    public final void subscribe(CompletableEmitter token)
    {
        BaseRenderView.BitmapPageView br = this.tileRequest;
        Bitmap bitmap = ThumbnailRenderer.decodeBitmap(br.page.layout.getIssue().getZoomsDir(), "p" + br.page.pageIndex + "_bg.jpg");
        if (bitmap != null && !token.isDisposed()) {
            Bitmap[][] bitmaps = (Bitmap[][]) Array.newInstance(Bitmap.class, new int[] { 3, 3 });
            // Integer division drops remainder pixels: a 1000x1000 image gives 333x333 tiles, and
            // the last row and column are not copied.
            int bitmapHeight = bitmap.getHeight() / 3;
            int bitmapWidth = bitmap.getWidth() / 3;
            Rect bounds = new Rect(0, 0, bitmapWidth, bitmapHeight);
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    // Disposal is checked before each tile and stops the split before the grid is
                    // stored, so the page view keeps its previous tiles.
                    if (token.isDisposed()) {
                        return;
                    }
                    try {
                        bitmaps[i][j] = Bitmap.createBitmap(bitmap, bounds.left, bounds.top, bounds.width(), bounds.height());
                        bounds.left += bitmapWidth;
                        bounds.right += bitmapWidth;
                    } catch (OutOfMemoryError e2) {
                        Logger2.log(e2);
                    } catch (Exception e3) {
                        Logger2.log(e3);
                    }
                }
                bounds.left = 0;
                bounds.right = bitmapWidth;
                bounds.top += bitmapHeight;
                bounds.bottom += bitmapHeight;
            }
            bitmap.recycle();
            br.tileBitmaps = bitmaps;
            br.tileHeight = bitmapHeight;
            br.tileWidth = bitmapWidth;
            token.onComplete();
        }
    }
}
