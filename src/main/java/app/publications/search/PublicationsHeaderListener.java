/*
 * See-all handler for a publications header: it casts its item to PublicationsHeader and asks the
 * adapter's callbacks to filter the hub by the header's first item.
 */
package app.publications.search;

import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView;

public final class PublicationsHeaderListener implements PublicationsHeaderView.SeeAllListener {
    public final HubItemView<?> item;
    public final HubItemAdapter owner;

    public PublicationsHeaderListener(HubItemAdapter owner, HubItemView<?> item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onSeeAllClick() {
        // When no callbacks are attached to the adapter the click is ignored; an item of another
        // kind throws ClassCastException in the cast below.
        HubItemAdapter.Callbacks actionsConfig = owner.getListener();
        if (actionsConfig != null) {
            actionsConfig.applyHubFilter(((HubItemView.PublicationsHeader) item).firstItem());
        }
    }
}
