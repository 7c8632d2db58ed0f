/*
 * Parses each Rect element's text into a LayoutRect and appends it to the expunge the shared
 * holder points at, which is the one most recently started.
 */
package com.evsanor.pressreader.android.core.layout.expunges;

import android.sax.EndTextElementListener;

import app.core.MutableRef;

import app.article2.LayoutRect;

public final class RectTextListener implements EndTextElementListener {

    public final MutableRef<Expunge> expungeHolder;

    public RectTextListener(MutableRef<Expunge> expungeHolder) {
        this.expungeHolder = expungeHolder;
    }

    @Override
    public final void end(String text) {
        expungeHolder.value.rects.add(LayoutRect.parseRect(text));
    }
}
