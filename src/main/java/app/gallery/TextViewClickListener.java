package app.gallery;

import android.view.View;

import app.events.ToolbarItem;

import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel;

/**
 * The reader navigation panel's text-view button (kind 2): asks the reader, through the toolbar
 * action event, to show the articles as text.
 */
public final class TextViewClickListener implements View.OnClickListener {
    public final int kind;
    public final NewspaperViewNavigationPanel panel;

    public TextViewClickListener(int kind, NewspaperViewNavigationPanel panel) {
        this.kind = kind;
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        NewspaperViewNavigationPanel.postActionEvent(ToolbarItem.ToolbarAction.TextView);
    }
}
