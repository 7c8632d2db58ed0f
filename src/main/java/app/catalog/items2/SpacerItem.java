/*
 * Title-less list entry whose id comes from its hash code and whose type is Integer.MAX_VALUE
 * minus one.
 */
package app.catalog.items2;

public final class SpacerItem implements ListItem {

    @Override
    public long getItemId() {
        return hashCode();
    }

    @Override
    public int getType() {
        return 2147483646;
    }

    @Override
    public String getTitle2() {
        return null;
    }
}
