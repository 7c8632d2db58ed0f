package account;

import android.view.View;

import app.events.ToolbarItem;

import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel;

/**
 * The reader navigation panel's page-view button (kind 1): asks the reader, through the toolbar
 * action event, to show the pages (the counterpart of the panel's text-view button).
 */
public final class PageViewClickListener implements View.OnClickListener {
    public final int kind;
    public final NewspaperViewNavigationPanel panel;

    public PageViewClickListener(int kind, NewspaperViewNavigationPanel panel) {
        this.kind = kind;
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        NewspaperViewNavigationPanel.postActionEvent(ToolbarItem.ToolbarAction.PageView);
    }
}
