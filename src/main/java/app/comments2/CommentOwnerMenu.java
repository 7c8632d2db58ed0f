/*
 * Maps menu action ids to label strings for a comment context menu: share at 0, copy at 1, edit at
 * 2 and delete at 3; share and copy use the same ids as CommentOtherMenu.
 */
package app.comments2;

import android.util.SparseArray;

import com.evsanor.nationalpost.android.R;

public final class CommentOwnerMenu extends SparseArray<String> {
    public CommentOwnerMenu(ContextMenuClickListener contextMenuClickListener) {
        put(0, ContextMenuClickListener.getStringResource(contextMenuClickListener, R.string.share_comment));
        put(1, ContextMenuClickListener.getStringResource(contextMenuClickListener, R.string.menu_copy));
        put(2, ContextMenuClickListener.getStringResource(contextMenuClickListener, R.string.edit));
        put(3, ContextMenuClickListener.getStringResource(contextMenuClickListener, R.string.delete_comment));
    }
}
