/*
 * Adds nothing to MenuAdapter; it passes the context and item list straight through.
 */
package app.menu;

import android.content.Context;

import java.util.ArrayList;

public final class ItemListAdapter extends MenuAdapter {
    public ItemListAdapter(Context context, ArrayList<StorageItem> arrayList) {
        super(context, arrayList);
    }
}
