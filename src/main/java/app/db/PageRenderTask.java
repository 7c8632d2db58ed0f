/*
 * Serves two roles, chosen by which interface method is called: as a Renderer, owner is a
 * BaseRenderView.TileRenderer and argument a Tile, and as a Loader, owner is a CatalogRepository
 * and argument a cid. render tries a cached tile file first, then the page thumbnail, then a full
 * render from the PdfDocument, and it checks renderer.isRequestActive between steps so stale work
 * stops early. subscribe looks up one newspaper by cid and emits it wrapped in a NullableValue.
 */
package app.db;

import logging.Logger2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import io.reactivex.ObservableOnSubscribe;

import app.core.NullableValue;

import app.disposable.Cancelable;


import app.reactive.Loader;
import app.reactive.Renderer;

import app.stream.StreamSource;

import com.evsanor.pressreader.android.core.catalog.Newspaper;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.NewspaperFiltersKt;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

import app.activity.odyssey.PdfDocument;

import java.io.File;
import java.util.List;
import java.util.Locale;

public final class PageRenderTask implements Loader, Renderer {
    public final Object owner;
    public final Object argument;

    public PageRenderTask(Object owner, Object argument) {
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final void render(StreamSource.TileEmitter emitter) {
        BaseRenderView.TileRenderer renderer = (BaseRenderView.TileRenderer) owner;
        BaseRenderView.Tile tile = (BaseRenderView.Tile) argument;
        // Only tiles for the renderer's current page are processed, and for any other page nothing
        // is emitted.
        if (renderer.current.page == tile.page) {
            BaseRenderView view = renderer.renderView;
            File cacheDir = BaseRenderView.getTileCacheDir(view);
            int page = tile.page;
            File pageDir = new File(cacheDir, String.valueOf(page));
            // The cache file name is the scale as a whole percent inside the page's numbered
            // folder; for example, page 4 at scale 1.5 gives 4/page-150.
            File tileFile = new File(pageDir, String.format(Locale.US, "page-%.0f", Float.valueOf(tile.scale * 100.0F)));

            // Serve the tile from the disk cache when it is there
            if (tileFile.exists() && tileFile.length() > 0L) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // RGB_565 uses half the memory of ARGB_8888 for the cached bitmap, at the cost
                    // of the alpha channel.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap bitmap = BitmapFactory.decodeFile(tileFile.getAbsolutePath(), options);
                    if (bitmap != null) {
                        // The request may have gone stale while decoding, so the bitmap is
                        // recycled instead of emitted.
                        if (!renderer.isRequestActive(tile, emitter)) {
                            bitmap.recycle();
                            return;
                        }
                        emitter.onNext(renderer.createTileResult(emitter, tile, bitmap));
                        emitter.onComplete();
                        return;
                    }
                } catch (Throwable e) {
                    // Decode errors are only logged, so a null bitmap or an exception falls
                    // through to a fresh render.
                    Logger2.logException(e);
                }
            }

            if (renderer.isRequestActive(tile, emitter)) {
                // Emit the page thumbnail first, then render the tile from the document
                Bitmap thumbnail = renderer.loadPageThumbnail(page);
                if (!renderer.isRequestActive(tile, emitter)) {
                    if (thumbnail != null) {
                        thumbnail.recycle();
                    }
                } else {
                    Rect rect = tile.rect;
                    if (thumbnail != null) {
                        // The thumbnail goes out first as a coarse result under a copy of the
                        // tile, and it is recycled as soon as createTileResult returns.
                        emitter.onNext(renderer.createTileResult(emitter, new BaseRenderView.Tile(page, rect, tile.scale), thumbnail));
                        thumbnail.recycle();
                    }
                    if (renderer.isRequestActive(tile, emitter)) {
                        // A null document ends the work here, with nothing further emitted.
                        PdfDocument document = view.documents.getDocument(page, true);
                        if (document != null) {
                            BaseRenderView.Tile fullTile = new BaseRenderView.Tile(page, rect, tile.scale);
                            int fullPage = fullTile.page;
                            // The bitmap covers the whole page at the tile's scale, and the int
                            // casts truncate fractions; for example, a 600×800 page at scale 1.5
                            // gives 900×1200.
                            int width = (int) (document.getWidth(fullPage) * fullTile.scale);
                            int height = (int) (document.getHeight(fullPage) * fullTile.scale);
                            Cancelable cancelable = emitter.cancelable;
                            Bitmap bitmap = null;
                            try {
                                if (width > 0 && height > 0) {
                                    // A zero or negative size leaves bitmap null, so no render is
                                    // attempted.
                                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                                } else {
                                    bitmap = null;
                                }
                                if (!cancelable.isCanceled() && bitmap != null) {
                                    // renderToBitmap receives tileFile as well as the bitmap, and
                                    // when it returns false the bitmap is recycled and no full
                                    // tile is emitted.
                                    if (renderer.renderToBitmap(emitter, fullTile, bitmap, tileFile)) {
                                        if (renderer.isRequestActive(fullTile, emitter)) {
                                            Bitmap rendered = bitmap;
                                            // Clearing the local hands ownership to the tile
                                            // result, so the catch block below cannot recycle a
                                            // bitmap that has already been emitted.
                                            bitmap = null;
                                            emitter.onNext(renderer.createTileResult(emitter, fullTile, rendered));
                                        } else {
                                            bitmap.recycle();
                                        }
                                    } else {
                                        bitmap.recycle();
                                    }
                                } else if (bitmap != null) {
                                    bitmap.recycle();
                                }
                            } catch (Throwable e) {
                                Logger2.logException(e);
                                // Any failure frees the bitmap unless it was already recycled or
                                // handed off.
                                if (bitmap != null && !bitmap.isRecycled()) {
                                    bitmap.recycle();
                                }
                            }
                            // Completion is signalled only while the request is not canceled, even
                            // when no full tile was emitted.
                            if (!cancelable.isCanceled()) {
                                emitter.onComplete();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void subscribe(ObservableOnSubscribe.Emitter emitter) {
        CatalogRepository repository = (CatalogRepository) owner;
        String cid = (String) argument;
        // Starts from the all-items filter and narrows it to one cid, with supplement counts
        // added.
        NewspaperFilter filter = NewspaperFiltersKt.createAllFilter();
        filter.cid = cid;
        filter.addSupplementCount = true;
        List newspapers = repository.loadNewspapers(filter, emitter);

        // Only the first match is used, and an empty list emits NullableValue.EMPTY.
        Newspaper newspaper = newspapers.isEmpty() ? null : (Newspaper) newspapers.get(0);

        emitter.onNext(newspaper == null ? NullableValue.EMPTY : new NullableValue<>(newspaper));
    }

}
