/*
 * Typed list entry reporting type 24, built by passing null to its parent constructor.
 */
package app.catalog.items2;

public final class SectionHeaderItem2 extends TypedItem {
    @Override
    public int getType() {
        return 24;
    }

    protected SectionHeaderItem2() {
        super(null);
    }
}
