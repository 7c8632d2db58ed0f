package tiles;

import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipFile;

import app.article2.IssuePage;
import callbacks.TileLoadedCallback;

/**
 * The zoomed image of one page ("p&lt;N&gt;_bg.jpg" in the issue's zooms archive, stored at the
 * page's first zoom step, sizes[0] percent of the page's size) cut into 256-pixel tiles that are
 * decoded one by one as they come into view. Tile bounds are in page units.
 */
public final class PageTileGrid {
    /** The side of a tile in pixels of the zoomed image. */
    public static final int TILE_SIZE = 256;
    /** Decodes tiles in the background, two at a time. */
    public static final ExecutorService executor = Executors.newFixedThreadPool(2);

    public final IssuePage page;
    /** Zoomed image pixels per page unit. */
    public final float baseScale;
    public final int rowCount;
    public final int columnCount;
    public final GridTile[][] tiles;
    /** Told of each tile decoded; null once the grid is released. */
    public volatile TileLoadedCallback loader;
    public volatile boolean released;
    /** The zooms archive and the decoder of the page's image, opened by the first tile loaded. */
    public ZipFile zipFile;
    public BitmapRegionDecoder decoder;

    public PageTileGrid(IssuePage page) {
        this.page = page;
        this.baseScale = page.sizes != null && page.sizes.length > 0 ? page.sizes[0] / 100.0f : 1.0f;
        int imageWidth = page.size != null ? Math.round(page.size.width * baseScale) : 0;
        int imageHeight = page.size != null ? Math.round(page.size.height * baseScale) : 0;
        rowCount = (imageHeight + TILE_SIZE - 1) / TILE_SIZE;
        columnCount = (imageWidth + TILE_SIZE - 1) / TILE_SIZE;
        tiles = new GridTile[rowCount][columnCount];
        for (int row = 0; row < rowCount; row++) {
            for (int column = 0; column < columnCount; column++) {
                Rect region = new Rect(column * TILE_SIZE, row * TILE_SIZE,
                        Math.min((column + 1) * TILE_SIZE, imageWidth), Math.min((row + 1) * TILE_SIZE, imageHeight));
                tiles[row][column] = new GridTile(region);
            }
        }
    }

    /** The tiles' file in the zooms archive. */
    public String entryName() {
        return "p" + page.pageIndex + "_bg.jpg";
    }

    public final class GridTile {
        /** The tile's part of the zoomed image, in its pixels. */
        public final Rect region;
        /** The same part in page units. */
        public final Rect bounds;
        public volatile android.graphics.Bitmap bitmap;
        public volatile boolean loading;

        public GridTile(Rect region) {
            this.region = region;
            this.bounds = new Rect((int) (region.left / baseScale), (int) (region.top / baseScale),
                    (int) Math.ceil(region.right / baseScale), (int) Math.ceil(region.bottom / baseScale));
        }

        public PageTileGrid getGrid() {
            return PageTileGrid.this;
        }
    }

    /**
     * Walks the tiles that meet a rect of the view (in view pixels, relative to the page's top
     * left corner, at the zoom given): rows rowStart..rowEnd and columns columnStart..columnEnd,
     * ends excluded; the caller advances row and column.
     */
    public final class VisibleTiles {
        public int row;
        public final int rowEnd;
        public int column;
        public final int columnStart;
        public final int columnEnd;

        public VisibleTiles(RectF visibleRect, float zoomScale) {
            // View pixels over zoom give page units; page units times baseScale give image pixels.
            float toImage = baseScale / zoomScale;
            row = clamp((int) Math.floor(visibleRect.top * toImage / TILE_SIZE), rowCount);
            rowEnd = clamp((int) Math.ceil(visibleRect.bottom * toImage / TILE_SIZE), rowCount);
            columnStart = clamp((int) Math.floor(visibleRect.left * toImage / TILE_SIZE), columnCount);
            columnEnd = clamp((int) Math.ceil(visibleRect.right * toImage / TILE_SIZE), columnCount);
            column = columnStart;
        }

        private int clamp(int value, int count) {
            return Math.max(0, Math.min(value, count));
        }
    }
}
