/*
 * Click listener that, on any click, posts the Radio toolbar action with a null view through the
 * static PageViewToolbar.postToolbarAction.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.View;

import app.events.ToolbarItem;

public final class RadioClickListener implements View.OnClickListener
{
    public final PageViewToolbar toolbar;

    public RadioClickListener(PageViewToolbar toolbar)
    {
        this.toolbar = toolbar;
    }

    @Override
    public final void onClick(View v)
    {
        PageViewToolbar.postToolbarAction(ToolbarItem.ToolbarAction.Radio, null);
    }
}
