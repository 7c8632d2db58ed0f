/*
 * Item that implements HasItemId and ProgressItem and reports id 0 for every instance.
 */
package app.adapter;

import app.items.HasItemId;
import app.items.ProgressItem;

public final class ZeroItemIdAdapter implements HasItemId, ProgressItem {
    @Override
    public final long getItemId() {
        return 0;
    }
}
