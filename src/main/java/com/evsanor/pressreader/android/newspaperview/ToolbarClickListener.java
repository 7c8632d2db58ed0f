/*
 * Click listener whose mode chooses the action. Mode 0 posts the PageSlider toolbar action and
 * passes the clicked view along. Any other mode forwards the click by calling callOnClick on the
 * stored view, which must then be a TextView.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.View;
import android.widget.TextView;

import app.events.ToolbarItem;

public final class ToolbarClickListener implements View.OnClickListener {
    public final int mode;
    public final View view;

    public ToolbarClickListener(int mode, View view) {
        this.mode = mode;
        this.view = view;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                PageViewToolbar pageViewToolbar = (PageViewToolbar) this.view;
                PageViewToolbar.postToolbarAction(ToolbarItem.ToolbarAction.PageSlider, v);
                return;
            default:
                TextView textView = (TextView) this.view;
                textView.callOnClick();
                return;
        }
    }
}
