package com.evsanor.pressreader.android.newspaperview;

import io.reactivex.functions.Action;

/**
 * Runs when a page view's background image has been split into its 3 x 3 tiles (kind 0): the
 * render view redraws, now from the tiles.
 */
public final class TileSplitCallback implements Action {
    public final int kind;
    public final BaseRenderView view;

    public TileSplitCallback(int kind, BaseRenderView view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void run() {
        view.postInvalidate();
    }
}
