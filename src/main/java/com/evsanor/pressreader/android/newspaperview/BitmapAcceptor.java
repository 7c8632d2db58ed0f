/*
 * Installs a freshly loaded page bitmap on its page view only if the view still shows the
 * requested page index. It then sets the page-width-to-bitmap-width scale, asks the render view to
 * redraw, and recycles the bitmap it replaced.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.graphics.Bitmap;

import app.article2.IssuePage;
import io.reactivex.functions.Consumer;
public final class BitmapAcceptor implements Consumer
{
    public final BaseRenderView.BitmapPageView page;
    public final BaseRenderView.TileSet request;

    public BitmapAcceptor(BaseRenderView.BitmapPageView page, BaseRenderView.TileSet request)
    {
        this.page = page;
        this.request = request;
    }

    @Override
    public final void accept(Object object)
    {
        BaseRenderView.BitmapPageView page = this.page;
        BaseRenderView.TileSet  request = this.request;
        Bitmap bitmap = (Bitmap) object;
        if (request != null)
        {
            IssuePage issuePage = page.page;
            // A null bitmap, or one for a page the view no longer holds, is dropped and the
            // current bitmap stays in place.
            if (issuePage != null && request.pageIndex == issuePage.pageIndex && bitmap != null)
            {
                Bitmap oldBitmap = page.bitmap;
                page.bitmap = bitmap;
                if (page.bitmap != null)
                {
                    // Example: a page 1200 wide with a 600-pixel bitmap gives bitmapScale 2.
                    page.bitmapScale = ((float) page.page.size.width) / ((float) page.bitmap.getWidth());
                }
                else
                {
                    page.bitmapScale = 1.0f;
                }
                page.renderView.postInvalidate();
                if (oldBitmap != null)
                {
                    oldBitmap.recycle();
                }
            }
        }
        else
        {
            page.getClass();
        }
    }
}
