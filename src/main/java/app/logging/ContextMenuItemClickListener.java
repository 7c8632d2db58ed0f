/*
 * Maps a context menu tap to an article text action by its position: 0 copies, 1 selects all, and
 * any other position, such as a share entry at 2, does nothing here.
 */
package app.logging;

import android.view.View;
import android.widget.AdapterView;

import com.evsanor.pressreader.android.view.ArticleTextMenuListener;

public final class ContextMenuItemClickListener implements AdapterView.OnItemClickListener {
    public final ArticleTextMenuListener actions;

    public ContextMenuItemClickListener(ArticleTextMenuListener articleTextMenuListener) {
        this.actions = articleTextMenuListener;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        ArticleTextMenuListener articleTextMenuListener = this.actions;
        if (position != 0) {
            if (position == 1) {
                articleTextMenuListener.selectAll();
            }
        } else {
            articleTextMenuListener.copy();
        }
    }
}
