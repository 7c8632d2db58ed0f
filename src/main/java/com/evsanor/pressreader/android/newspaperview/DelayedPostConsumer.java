/*
 * When the stream emits, posts an AnimationStarter to the view so the highlight animators restart
 * on the UI thread; nothing happens once the weakly held view is gone.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.View;

import java.lang.ref.WeakReference;

import io.reactivex.functions.Consumer;
public final class DelayedPostConsumer implements Consumer {
    public final WeakReference viewRef;
    public final PageContent target;

    public DelayedPostConsumer(PageContent target, WeakReference viewRef) {
        this.target = target;
        this.viewRef = viewRef;
    }

    @Override
    public final void accept(Object o) {
        View view = (View) viewRef.get();
        if (view != null) {
            view.post(new AnimationStarter(target, viewRef));
        }
    }
}
