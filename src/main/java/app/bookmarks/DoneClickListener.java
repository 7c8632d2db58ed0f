package app.bookmarks;

import android.view.View;

import java.util.HashSet;

/**
 * The collections dialog's done button: saves the article into the chosen collections (an empty
 * choice clears them) and closes the dialog when that is done.
 */
public final class DoneClickListener implements View.OnClickListener {
    public final EditBookmarkDialog dialog;
    public final int kind;

    public DoneClickListener(EditBookmarkDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        dialog.deleteSelected(dialog.adapter != null ? dialog.adapter.selected : new HashSet<>());
    }
}
