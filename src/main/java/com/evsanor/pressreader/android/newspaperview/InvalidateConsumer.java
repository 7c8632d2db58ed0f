/*
 * On each emitted item, asks the held view to redraw; postInvalidate can be called from any
 * thread.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.View;

import io.reactivex.functions.Consumer;
public final class InvalidateConsumer implements Consumer {
    public final View view;

    public InvalidateConsumer(View view) {
        this.view = view;
    }

    @Override
    public final void accept(Object o) {
        view.postInvalidate();
    }
}
