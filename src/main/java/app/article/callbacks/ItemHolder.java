/*
 * Mutable box that holds one library item, so the item can be shared or replaced by reference.
 */
package app.article.callbacks;

import library.MyLibraryItem;

public final class ItemHolder {
    public MyLibraryItem item;
}
