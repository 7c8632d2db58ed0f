/*
 * Single-value marker for the categories entry. Every instance equals every other, hashes to the
 * same constant and prints as "Categories", so all instances act as one value.
 */
package categories;

public final class CategoriesItem {
    public static final CategoriesItem instance = new CategoriesItem();

    @Override
    public int hashCode() {
        return -2054281867;
    }

    @Override
    public boolean equals(Object object) {
        CategoriesItem categoriesItem;
        if (this == object) {
            return true;
        }
        if (!(object instanceof CategoriesItem)) {
            return false;
        }
        categoriesItem = (CategoriesItem) object;
        return true;
    }

    @Override
    public String toString() {
        return "Categories";
    }
}
