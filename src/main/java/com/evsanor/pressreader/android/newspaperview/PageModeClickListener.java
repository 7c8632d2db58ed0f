/*
 * Click listener that, on any click, posts the PageMode toolbar action with a null view through
 * the static PageViewToolbar.postToolbarAction.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.View;

import app.events.ToolbarItem;

public final class PageModeClickListener implements View.OnClickListener
{
    public final PageViewToolbar toolbar;

    public PageModeClickListener(PageViewToolbar toolbar)
    {
        this.toolbar = toolbar;
    }

    @Override
    public final void onClick(View v)
    {
        PageViewToolbar.postToolbarAction(ToolbarItem.ToolbarAction.PageMode, null);
    }
}
