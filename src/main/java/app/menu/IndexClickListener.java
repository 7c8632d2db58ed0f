/*
 * Click listener that passes the index fixed at construction to the menu item's index listener.
 */
package app.menu;

import android.view.View;

public final class IndexClickListener implements View.OnClickListener {
    public final StorageItem this$0;
    public final int val$index;

    public IndexClickListener(StorageItem storageItem, int i) {
        this.this$0 = storageItem;
        this.val$index = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // indexListener must be set before a click, and the loader-based StorageItem constructor
        // leaves it null.
        this.this$0.indexListener.onActionSelected(this.val$index);
    }
}
