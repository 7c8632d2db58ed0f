/*
 * Maps menu action ids to label strings for a comment context menu: share at 0, copy at 1 and
 * report at 4, so keys 2 and 3 hold no entry.
 */
package app.comments2;

import android.util.SparseArray;

import com.evsanor.nationalpost.android.R;

public final class CommentOtherMenu extends SparseArray<String> {
    public CommentOtherMenu(ContextMenuClickListener contextMenuClickListener) {
        put(0, ContextMenuClickListener.getStringResource(contextMenuClickListener, R.string.share_comment));
        put(1, ContextMenuClickListener.getStringResource(contextMenuClickListener, R.string.menu_copy));
        put(4, ContextMenuClickListener.getStringResource(contextMenuClickListener, R.string.report_comment));
    }
}
