/*
 * Animator update listener that asks a weakly held view to redraw on every frame through
 * postInvalidate; once the view is garbage collected, updates do nothing.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.animation.ValueAnimator;
import android.view.View;

import java.lang.ref.WeakReference;

public final class ViewInvalidatingListener implements ValueAnimator.AnimatorUpdateListener
{
    public final WeakReference viewRef;

    public ViewInvalidatingListener(WeakReference viewRef)
    {
        this.viewRef = viewRef;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator anim)
    {
        View v = (View) viewRef.get();
        if (v != null)
        {
            v.postInvalidate();
        }
    }
}
