/*
 * Animation listener that keeps the render view's showTopGlow flag on while an animation runs,
 * setting it at start and clearing it at end; repeats leave it alone.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.animation.Animation;

public final class PrimaryAnimationListener implements Animation.AnimationListener
{
    public final BaseRenderView renderView;

    public PrimaryAnimationListener(BaseRenderView renderView)
    {
        this.renderView = renderView;
    }

    @Override
    public final void onAnimationStart(Animation anim)
    {
        this.renderView.showTopGlow = true;
    }

    @Override
    public final void onAnimationRepeat(Animation anim)
    {
    }

    @Override
    public final void onAnimationEnd(Animation anim)
    {
        this.renderView.showTopGlow = false;
    }
}
