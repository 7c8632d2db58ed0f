/*
 * List entry of type 5 with no title, and every instance reports id 0, so all headers share one
 * id.
 */
package app.catalog.items2;

public final class HeaderItem implements ListItem {
    @Override
    public long getItemId() {
        return 0;
    }

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public String getTitle2() {
        return null;
    }
}
