/*
 * Animation listener that keeps the render view's showBottomGlow flag on while an animation runs,
 * setting it at start and clearing it at end; repeats leave it alone.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.animation.Animation;

public final class SecondaryAnimationListener implements Animation.AnimationListener
{
    public final BaseRenderView renderView;

    public SecondaryAnimationListener(BaseRenderView renderView)
    {
        this.renderView = renderView;
    }

    @Override
    public final void onAnimationStart(Animation anim)
    {
        this.renderView.showBottomGlow = true;
    }

    @Override
    public final void onAnimationRepeat(Animation anim)
    {
    }

    @Override
    public final void onAnimationEnd(Animation anim)
    {
        this.renderView.showBottomGlow = false;
    }
}
