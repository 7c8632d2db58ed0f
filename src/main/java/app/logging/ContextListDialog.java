/*
 * List dialog whose item clicks go straight to the given listener with the same adapter view,
 * view, position and id, and no extra handling in between.
 */
package app.logging;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

public final class ContextListDialog extends BaseListDialog {
    public ContextListDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override // app.logging.BaseListDialog
    public final void performItemClick(int position, long id, View view, AdapterView.OnItemClickListener onItemClickListener, AdapterView adapterView) {
        onItemClickListener.onItemClick(adapterView, view, position, id);
    }
}
