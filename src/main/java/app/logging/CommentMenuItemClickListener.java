/*
 * Item click handler that hands each tap to its dialog's performItemClick together with the
 * wrapped listener, letting the dialog type decide how the listener gets the click;
 * ContextListDialog passes it straight on.
 */
package app.logging;

import android.view.View;
import android.widget.AdapterView;

public final class CommentMenuItemClickListener implements AdapterView.OnItemClickListener {
    public final BaseListDialog menu;
    public final AdapterView.OnItemClickListener listener;

    public CommentMenuItemClickListener(BaseListDialog baseListDialog, AdapterView.OnItemClickListener onItemClickListener) {
        this.menu = baseListDialog;
        this.listener = onItemClickListener;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        this.menu.performItemClick(position, id, view, this.listener, adapterView);
    }
}
