package hotspot.ui2;

import android.view.View;

/**
 * One listener class serves two click actions, chosen by kind; the target's type must match the
 * kind or the cast fails.
 */
public final class NavigationClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public NavigationClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // Kind 0 toggles a hotspot's description (the reader's font button, another kind, is built by
    // nothing: the panel uses controls.NavigationClickListener)
    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                HotSpotListAdapter.ViewHolder viewHolder = (HotSpotListAdapter.ViewHolder) target;
                // The description flips between VISIBLE and GONE.
                viewHolder.descriptionContainer.setVisibility(viewHolder.descriptionContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                return;
        }
    }
}
