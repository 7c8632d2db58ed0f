/*
 * Fling animation whose every frame runs the base fling transformation and then clears all four
 * edge-glow flags on the render view.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.animation.Transformation;

public final class ResetFlagsAnimation extends BaseRenderView.FlingAnimation
{
    public final BaseRenderView renderView;

    public ResetFlagsAnimation(BaseRenderView renderView, float velX, float velY)
    {
        // FlingAnimation is an inner class of BaseRenderView, so it needs this qualified super
        // call to get its enclosing instance.
        renderView.super(velX, velY);
        this.renderView = renderView;
    }

    @Override
    public final void applyTransformation(float time, Transformation t)
    {
        super.applyTransformation(time, t);
        BaseRenderView r = this.renderView;
        r.showBottomGlow = false;
        r.showTopGlow = false;
        r.showRightGlow = false;
        r.showLeftGlow = false;
    }
}
