/*
 * Decodes one tile's region of the page image into a bitmap, stores it on the tile and tells the
 * grid's loader. The decoding runs under the grid's lock because the archive and the decoder are
 * shared, open state kept on the grid. The released flag is checked twice, once before decoding
 * and once after, so that a grid released mid-decode keeps no bitmap. The tile's loading flag is
 * cleared whatever happens.
 */
package tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapRegionDecoder;

import java.io.File;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import callbacks.TileLoadedCallback;
import logging.Logger2;
import tiles.PageTileGrid;

/**
 * Decodes one tile of a page's zoomed image from the issue's zooms archive. The first tile of a
 * grid opens the archive and the image's region decoder, which the grid keeps for the others;
 * a grid released meanwhile gets nothing.
 */
public final class TileLoadTask implements Runnable {
    public final PageTileGrid.GridTile tile;

    public TileLoadTask(PageTileGrid.GridTile tile) {
        this.tile = tile;
    }

    @Override
    public void run() {
        // The grid is read once and its lock is used for the whole decode.
        PageTileGrid grid = tile.getGrid();
        try {
            Bitmap bitmap = null;
            // Holding the grid's lock around opening the archive, creating the decoder and
            // decoding means two tiles of one grid never build a second decoder or use the same
            // one at once. Tiles of different grids do not wait on each other.
            synchronized (grid) {
                // A released grid gets no decoder and opens nothing, so the tile's bitmap ends up
                // null.
                BitmapRegionDecoder decoder = grid.released ? null : decoderOf(grid);
                // An empty region, which happens when the image size is 0, is skipped; null
                // options decode with default settings.
                if (decoder != null && !tile.region.isEmpty()) {
                    bitmap = decoder.decodeRegion(tile.region, null);
                }
            }
            // The grid can be released after the lock is left, so the bitmap is recycled here
            // instead of being stored on a released grid.
            if (bitmap != null && grid.released) {
                bitmap.recycle();
                bitmap = null;
            }
            // The bitmap is stored even when it is null, so a skipped decode clears any bitmap
            // from earlier.
            tile.bitmap = bitmap;
            // The volatile loader is copied to a local because releasing the grid can set it to
            // null between the check and the call.
            TileLoadedCallback loader = grid.loader;
            if (bitmap != null && loader != null) {
                loader.onTileLoaded(tile);
            }
        } catch (Throwable e) {
            // Any Throwable, including OutOfMemoryError, is only logged; the tile then keeps its
            // earlier bitmap.
            Logger2.log(e);
        } finally {
            // The flag is cleared on every path so the tile can be requested again.
            tile.loading = false;
        }
    }

    /**
     * The caller holds the grid's lock. This returns the cached decoder, or null without caching
     * anything when the issue, its zooms archive or the page's entry is missing, so a later tile
     * tries again.
     */
    private static BitmapRegionDecoder decoderOf(PageTileGrid grid) throws Exception {
        if (grid.decoder == null) {
            File archive = grid.page.layout != null && grid.page.layout.getIssue() != null
                    ? grid.page.layout.getIssue().getZoomsDir() : null;
            if (archive == null || !archive.exists()) {
                return null;
            }
            if (grid.zipFile == null) {
                // The ZipFile stays open on the grid even if the entry proves missing, and later
                // tiles reuse it.
                grid.zipFile = new ZipFile(archive);
            }
            ZipEntry entry = grid.zipFile.getEntry(grid.entryName());
            if (entry == null) {
                return null;
            }
            try (InputStream in = grid.zipFile.getInputStream(entry)) {
                // With isShareable false the decoder keeps its own copy of the data, so the stream
                // can be closed once the decoder is built.
                grid.decoder = BitmapRegionDecoder.newInstance(in, false);
            }
        }
        return grid.decoder;
    }
}
