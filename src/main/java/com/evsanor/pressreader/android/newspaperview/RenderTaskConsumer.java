package com.evsanor.pressreader.android.newspaperview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import app.activity.odyssey.PdfDocument;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import pdf.PdfDocumentController;

/**
 * Renders each tile set a PDF page view asks for (kind 0: its render stream; kind 1: one request,
 * as a stream of the one render done, for requestRender): the page at the
 * set's scale, read back from the render view's page cache when an earlier render was saved
 * there, else drawn from the PDF; the result goes to the page view, and the view redraws.
 */
public final class RenderTaskConsumer implements Consumer<BaseRenderView.TileSet>, Function<BaseRenderView.TileSet, Flowable<BaseRenderView.TileSet>> {
    public final int kind;
    public final BaseRenderView.PdfPageView pageView;

    public RenderTaskConsumer(int kind, BaseRenderView.PdfPageView pageView) {
        this.kind = kind;
        this.pageView = pageView;
    }

    @Override
    public Flowable<BaseRenderView.TileSet> apply(BaseRenderView.TileSet set) {
        // Renders on the render views' shared render thread, one PDF render at a time.
        return Flowable.fromCallable(() -> {
            accept(set);
            return set;
        }).subscribeOn(BaseRenderView.renderScheduler);
    }

    @Override
    public void accept(BaseRenderView.TileSet set) {
        BaseRenderView.PdfPageView view = pageView;
        BaseRenderView renderView = view.renderView;
        FlowableEmitter emitter = view.renderEmitter;
        PdfDocumentController controller = renderView.controller;
        try {
            if (emitter == null || controller == null || !view.isRequestValid(set, emitter)) {
                return;
            }
            PdfDocument document = controller.getDocument(set.page, true);
            if (document == null || document.isReleased()) {
                return;
            }
            int width = (int) (document.getWidth(set.page) * set.scale);
            int height = (int) (document.getHeight(set.page) * set.scale);
            if (width <= 0 || height <= 0) {
                return;
            }
            view.pendingTiles = set;
            File file = cacheFile(renderView, set.page, width, height);
            Bitmap cached = file.length() > 0 ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
            if (cached != null && cached.getWidth() == width && cached.getHeight() == height) {
                view.onTileRendered(emitter, set, cached);
            } else {
                if (cached != null) {
                    cached.recycle();
                }
                Bitmap target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                if (view.renderTile(emitter, set, target, file)) {
                    view.onTileRendered(emitter, set, target);
                } else {
                    target.recycle();
                }
            }
        } finally {
            if (view.pendingTiles == set) {
                view.pendingTiles = null;
            }
            if (view.requestedTiles == set) {
                view.requestedTiles = null;
            }
            renderView.postInvalidate();
        }
    }

    /** The cache file of a page render at a size: in the render view's PDF cache folder, else the app's cache. */
    static File cacheFile(BaseRenderView renderView, int page, int width, int height) {
        File dir = BaseRenderView.pdfCacheDirOf(renderView);
        if (dir == null) {
            dir = renderView.getContext().getCacheDir();
        }
        return new File(dir, "p" + page + "_" + width + "x" + height + ".png");
    }
}
