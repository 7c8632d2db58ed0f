/*
 * A value object for one filter button. Equality and hashCode both use kind, position, label and
 * filter, so two items are equal only if all four match. position and filter can be changed after
 * construction, which changes the hash of an item already stored in a hashed collection.
 */
package app.catalog.view;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.Objects;

public final class FilterItem {
    public NewspaperFilter filter;
    public final int kind;
    public final String label;
    public int position;

    public FilterItem(int kind, String label) {
        this.kind = kind;
        this.label = label;
    }

    @Override
    public final boolean equals(Object paramObject) {
        if (this == paramObject) {
            return true;
        }
        if (paramObject != null && FilterItem.class == paramObject.getClass()) {
            FilterItem other = (FilterItem) paramObject;
            if (this.kind != other.kind) {
                return false;
            }
            if (this.position != other.position) {
                return false;
            }
            if (!Objects.equals(this.label, other.label)) {
                return false;
            }
            return Objects.equals(this.filter, other.filter);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        String label = this.label;
        int i = this.kind * 31;
        // 29791 is 31 cubed. Example: kind 1, null label, position 0 and null filter give ((31 *
        // 29791) * 31) * 31 + 1 = 887503682; larger values wrap in int arithmetic.
        int j = ((i + (label != null ? label.hashCode() : 0)) * 29791 + this.position) * 31;
        NewspaperFilter newspaperFilter = this.filter;
        return (j + (newspaperFilter != null ? newspaperFilter.hashCode() : 0)) * 31 + 1;
    }
}
