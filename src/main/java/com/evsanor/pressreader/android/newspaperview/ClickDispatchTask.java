/*
 * Runnable that reports a tapped item to the render view's listener as a link tap unless the
 * view's last key event is a long press.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.KeyEvent;

import com.evsanor.pressreader.android.NewspaperView;

public final class ClickDispatchTask implements Runnable
{
    public final BaseRenderView renderView;
    public final Object item;

    public ClickDispatchTask(BaseRenderView renderView, Object item)
    {
        this.renderView = renderView;
        this.item = item;
    }

    @Override
    public final void run()
    {
        BaseRenderView r = this.renderView;
        KeyEvent lastKeyEvent = r.lastKeyEvent;
        // No recorded key event counts as an ordinary tap.
        if (lastKeyEvent == null || !lastKeyEvent.isLongPress())
        {
            ((NewspaperView.RenderViewListener) r.listener).onLinkTapped(this.item);
        }
    }
}
