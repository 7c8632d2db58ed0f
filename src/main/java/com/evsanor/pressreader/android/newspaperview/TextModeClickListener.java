/*
 * Click listener whose mode chooses the action. Mode 0 posts the TextView toolbar action with a
 * null view. Any other mode forwards the click by calling callOnClick on the stored view, which
 * must then be a TextView or the cast throws.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.View;
import android.widget.TextView;

import app.events.ToolbarItem;

public final class TextModeClickListener implements View.OnClickListener {
    public final int mode;
    public final View view;

    public TextModeClickListener(int mode, View view) {
        this.mode = mode;
        this.view = view;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                PageViewToolbar pageViewToolbar = (PageViewToolbar) this.view;
                PageViewToolbar.postToolbarAction(ToolbarItem.ToolbarAction.TextView, null);
                return;
            default:
                TextView textView = (TextView) this.view;
                textView.callOnClick();
                return;
        }
    }
}
