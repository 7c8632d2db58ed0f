/*
 * Typed list item reporting type 18, carrying a mutable selection flag.
 */
package app.catalog.items;

import app.catalog.items2.TypedItem;

public final class SelectableListItem extends TypedItem {

    /**
     * Starts false and changes only through setSelected or direct assignment.
     */
    public boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public SelectableListItem(ItemType type) {
        super(type);
    }

    @Override
    public final int getType() {
        return 18;
    }
}
