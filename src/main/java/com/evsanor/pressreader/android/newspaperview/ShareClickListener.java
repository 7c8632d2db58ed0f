/*
 * Click listener that posts the Share toolbar action with the toolbar's tools_share child as the
 * view. The child is looked up with findViewById at click time, so it is null if the toolbar has
 * no such child.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.View;

import app.events.ToolbarItem;

import com.evsanor.nationalpost.android.R;

public final class ShareClickListener implements View.OnClickListener
{
    public final PageViewToolbar toolbar;

    public ShareClickListener(PageViewToolbar toolbar)
    {
        this.toolbar = toolbar;
    }

    @Override
    public final void onClick(View v)
    {
        PageViewToolbar.postToolbarAction(ToolbarItem.ToolbarAction.Share, this.toolbar.findViewById(R.id.tools_share));
    }
}
