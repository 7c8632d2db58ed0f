package app.logging;

import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDialog;

/**
 * A context menu shown as a small dialog next to the view it belongs to: a list of item titles.
 * When the items come with keys (itemArray), a click reports the item's key as its id.
 */
public class BaseListDialog extends AppCompatDialog {
    public ListView listView;
    /** Menu items by key, in list order; null when the items have no keys. */
    public SparseArray<String> itemArray;
    public String[] itemTitles;

    public BaseListDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setItems(String[] items) {
        this.itemTitles = items;
    }

    /** Shows the menu with its top left corner at the anchor's bottom left corner. */
    public void showAtAnchor(View anchor) {
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, itemTitles));
        setContentView(listView);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.TOP | Gravity.START;
            params.x = location[0];
            params.y = location[1] + anchor.getHeight();
            window.setAttributes(params);
        }
        show();
    }

    /** Closes the menu, then hands the click on with the item's key as id when items have keys. */
    public void performItemClick(int position, long id, View view, AdapterView.OnItemClickListener listener,
                                 AdapterView adapterView) {
        dismiss();
        long itemId = itemArray != null ? itemArray.keyAt(position) : id;
        listener.onItemClick(adapterView, view, position, itemId);
    }
}
