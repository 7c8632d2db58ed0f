package callbacks;

import android.view.View;

import tiles.PageTileGrid;

/** Told when a tile of a page's zoomed image is decoded: the page's view redraws to show it. */
public final class TileLoadedCallback {
    public final View view;

    public TileLoadedCallback(View view) {
        this.view = view;
    }

    public void onTileLoaded(PageTileGrid.GridTile tile) {
        view.postInvalidate();
    }
}
