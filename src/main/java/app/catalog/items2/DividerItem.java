/*
 * List entry of type 6 with no title, and every instance reports the same id, 6.
 */
package app.catalog.items2;

public final class DividerItem implements ListItem {
    @Override
    public long getItemId() {
        return 6;
    }

    @Override
    public int getType() {
        return 6;
    }

    @Override
    public String getTitle2() {
        return null;
    }
}
