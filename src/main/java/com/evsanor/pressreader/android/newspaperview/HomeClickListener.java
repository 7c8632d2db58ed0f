package com.evsanor.pressreader.android.newspaperview;

import android.app.Activity;
import android.view.View;

/**
 * The reader toolbar's home icon on tablets (kind 0): the reader activity closes, whatever it has
 * open, and the app's home under it shows again.
 */
public final class HomeClickListener implements View.OnClickListener {
    public final PageViewToolbar toolbar;
    public final int kind;

    public HomeClickListener(PageViewToolbar toolbar, int kind) {
        this.toolbar = toolbar;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        ((Activity) toolbar.getContext()).finish();
    }
}
