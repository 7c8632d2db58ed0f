/*
 * List entry of type 28 with no title, whose id is taken from the object's own hash code.
 */
package app.catalog.items2;

public final class BannerItem implements ListItem {

    @Override
    public long getItemId() {
        return hashCode();
    }

    @Override
    public int getType() {
        return 28;
    }

    @Override
    public String getTitle2() {
        return null;
    }
}
