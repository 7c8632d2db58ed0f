/*
 * Holds a mutable, untyped list of items that starts empty.
 */
package userprofile;

import java.util.ArrayList;

public final class ItemList {
    public ArrayList<Object> items = new ArrayList<>();

    public ItemList() {
    }
}
