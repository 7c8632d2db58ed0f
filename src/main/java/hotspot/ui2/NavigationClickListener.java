package hotspot.ui2;

import android.view.View;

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

    // Kind 0 toggles a hotspot's description (the reader's font button, another kind, is built by
    // nothing: the panel uses controls.NavigationClickListener)
    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                HotSpotListAdapter.ViewHolder viewHolder = (HotSpotListAdapter.ViewHolder) obj;
                // 0 is VISIBLE and 8 is GONE; the description flips between them.
                viewHolder.descriptionContainer.setVisibility(viewHolder.descriptionContainer.getVisibility() == 0 ? 8 : 0);
                return;
        }
    }
}
