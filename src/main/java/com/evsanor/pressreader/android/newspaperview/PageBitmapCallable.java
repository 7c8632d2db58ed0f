/*
 * Loads a page bitmap with loadBitmap(0) on the page view and returns it, but fails when the
 * view's page index no longer matches the request.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.graphics.Bitmap;

import java.util.concurrent.Callable;

public final class PageBitmapCallable implements Callable
{
    public final BaseRenderView.BitmapPageView page;
    public final BaseRenderView.TileSet request;

    public PageBitmapCallable(BaseRenderView.BitmapPageView page, BaseRenderView.TileSet request)
    {
        this.page = page;
        this.request = request;
    }

    @Override
    public final Object call() throws Exception
    {
        BaseRenderView.BitmapPageView p = this.page;
        BaseRenderView.TileSet request = this.request;
        Bitmap bitmap = p.loadBitmap(0);
        // The page may have changed while the bitmap was loading
        if (p.page.pageIndex != request.pageIndex)
        {
            // Throwing rather than returning gives the caller an error instead of a bitmap for the
            // wrong page.
            throw new RuntimeException();
        }
        return bitmap;
    }
}
