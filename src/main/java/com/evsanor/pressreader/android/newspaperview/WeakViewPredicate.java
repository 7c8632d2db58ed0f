/*
 * Accepts an item when the target page content reports it is loaded or when the weakly referenced
 * view has been collected; otherwise it rejects the item.
 */
package com.evsanor.pressreader.android.newspaperview;

import java.lang.ref.WeakReference;

import io.reactivex.functions.Predicate;
public final class WeakViewPredicate implements Predicate {
    public final WeakReference viewRef;
    public final PageContent target;

    public WeakViewPredicate(PageContent target, WeakReference viewRef) {
        this.target = target;
        this.viewRef = viewRef;
    }

    @Override
    public final boolean test(Object o) {
        return target.isLoaded() || viewRef.get() == null;
    }
}
