package com.evsanor.pressreader.android.newspaperview;

import android.view.View;

import app.events.ToolbarItem;

/**
 * The reader navigation panel's phone title (kind 0): asks the reader, through the toolbar
 * action event, to show the toolbar and open the drawer.
 */
public final class TitleClickListener implements View.OnClickListener {
    public final int kind;
    public final NewspaperViewNavigationPanel panel;

    public TitleClickListener(int kind, NewspaperViewNavigationPanel panel) {
        this.kind = kind;
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        NewspaperViewNavigationPanel.postActionEvent(ToolbarItem.ToolbarAction.Title);
    }
}
