package com.evsanor.pressreader.android.newspaperview;

import android.app.Activity;
import android.view.View;

/**
 * The reader toolbar's back arrow on phones (kind 0): the reader activity goes back, as the
 * system back key does.
 */
public final class BackClickListener implements View.OnClickListener {
    public final int kind;
    public final PageViewToolbar toolbar;

    public BackClickListener(int kind, PageViewToolbar toolbar) {
        this.kind = kind;
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View v) {
        ((Activity) toolbar.getContext()).onBackPressed();
    }
}
