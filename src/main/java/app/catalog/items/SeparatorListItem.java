/*
 * List item reporting type 1003 with no title.
 */
package app.catalog.items;

import app.catalog.items2.ListItem;

public final class SeparatorListItem implements ListItem {

    @Override
    public final int getType() {
        return 1003;
    }

    @Override
    public final String getTitle2() {
        return null;
    }

    @Override
    public final long getItemId() {
        // hashCode is not overridden here, so each instance gets its own identity-based id.
        return hashCode();
    }
}
