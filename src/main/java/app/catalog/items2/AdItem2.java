/*
 * List entry of type 25 with no title, whose id comes from the object's own hash code.
 */
package app.catalog.items2;

public final class AdItem2 implements ListItem {

    @Override
    public long getItemId() {
        return hashCode();
    }

    @Override
    public int getType() {
        return 25;
    }

    @Override
    public String getTitle2() {
        return null;
    }
}
