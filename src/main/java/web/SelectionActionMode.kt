package web

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

/**
 * The action mode of a text selection in the e-book reader's web view: it shows no system menu,
 * since the reader handles selections itself (Navigator's selection handlers).
 */
class SelectionActionMode : ActionMode.Callback {
    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        menu.clear()
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean = false

    override fun onDestroyActionMode(mode: ActionMode) {}
}
