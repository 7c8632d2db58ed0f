/*
 * Header click handler for a featured-publications row: it casts its item to
 * FeaturedPublicationsHeader and asks the adapter's callbacks to apply a hub filter from its first
 * item.
 */
package app.publications.search;

import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.view.FeaturedPublicationsHeaderView;

public final class FeaturedPublicationsHeaderListener implements FeaturedPublicationsHeaderView.FeaturedHeaderListener {
    public final HubItemView<?> item;
    public final HubItemAdapter owner;

    public FeaturedPublicationsHeaderListener(HubItemAdapter owner, HubItemView<?> item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onHeaderClick() {
        // The callbacks are read at click time rather than in the constructor, so a listener
        // attached later is still used, and a null one makes the click do nothing.
        HubItemAdapter.Callbacks actionsConfig = owner.getListener();
        if (actionsConfig != null) {
            actionsConfig.applyHubFilter(((HubItemView.FeaturedPublicationsHeader) item).firstItem());
        }
    }
}
