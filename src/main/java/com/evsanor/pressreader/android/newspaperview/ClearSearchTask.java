/*
 * Action that pushes an empty string onto the holder's keyedTasks subject, so its current
 * subscribers receive an empty key.
 */
package com.evsanor.pressreader.android.newspaperview;

import io.reactivex.functions.Action;
public final class ClearSearchTask implements Action
{
    public final RenderCache holder;

    public ClearSearchTask(RenderCache holder)
    {
        this.holder = holder;
    }

    @Override
    public final void run()
    {
        this.holder.keyedTasks.onNext("");
    }
}
