/*
 * Action mode callback that starts the mode with an empty menu, so text selection offers no
 * actions; clicks are not handled and prepare reports no change.
 */
package app.webview2;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

public final class SelectionActionMode implements ActionMode.Callback {
    @Override
    public final boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        // False means no item click was handled.
        return false;
    }

    // Clears the menu so no selection actions are offered
    @Override
    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        if (menu != null) {
            menu.clear();
        }
        // Returning true lets the action mode start with the now-empty menu.
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode actionMode) {
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // False tells the framework the menu was not updated.
        return false;
    }
}
