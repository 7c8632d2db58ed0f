/*
 * Action whose run only reads BaseRenderView.snapThreshold and keeps nothing.
 */
package com.evsanor.pressreader.android.newspaperview;

import io.reactivex.functions.Action;
public final class NoOpTask implements Action
{
    @Override
    public final void run()
    {
        int i = BaseRenderView.snapThreshold;
    }
}
