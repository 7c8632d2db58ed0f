package com.evsanor.pressreader.android.newspaperview;

import android.view.View;

import app.events.ToolbarItem;

/**
 * The reader navigation panel's favorite button (kind 0): asks the reader, through the toolbar
 * action event, to flip the favorite flag.
 */
public final class FavoriteClickListener implements View.OnClickListener {
    public final int kind;
    public final NewspaperViewNavigationPanel panel;

    public FavoriteClickListener(int kind, NewspaperViewNavigationPanel panel) {
        this.kind = kind;
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        NewspaperViewNavigationPanel.postActionEvent(ToolbarItem.ToolbarAction.Favorites);
    }
}
