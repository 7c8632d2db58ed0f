package hotspot.ui2;

import android.view.View;

import app.events.ToolbarItem;

import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel;

/**
 * One listener class serves two click actions, chosen by kind; the target's type must match the
 * kind or the cast fails.
 */
public final class NavigationClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public NavigationClickListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    // Kind 0 toggles a hotspot's description; any other kind requests a larger font
    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            default:
                NewspaperViewNavigationPanel panel = (NewspaperViewNavigationPanel) obj;
                int mode = NewspaperViewNavigationPanel.DEFAULT_MODE;
                panel.getClass();
                NewspaperViewNavigationPanel.postActionEvent(ToolbarItem.ToolbarAction.FontIncrease);
                return;
            case 0:
                HotSpotListAdapter.ViewHolder viewHolder = (HotSpotListAdapter.ViewHolder) obj;
                // 0 is VISIBLE and 8 is GONE; the description flips between them.
                viewHolder.descriptionContainer.setVisibility(viewHolder.descriptionContainer.getVisibility() == 0 ? 8 : 0);
                return;
        }
    }
}
