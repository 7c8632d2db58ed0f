/*
 * Toggles one page in the adapter's selected page set when its view is clicked, sets the view's
 * checked state to match, and reports the whole set to the enclosing PagesView's pages selected
 * listener when one is set.
 */
package app.logging;

import android.view.View;

import com.evsanor.pressreader.android.view.PagesView;
import com.evsanor.pressreader.android.view.SelectableViewPage;

import java.util.HashSet;

public final class PageSelectClickListener implements View.OnClickListener {
    public final PagesView.SelectablePagesAdapter owner;
    public final int page;
    public final SelectableViewPage pageView;

    public PageSelectClickListener(PagesView.SelectablePagesAdapter selectablePagesAdapter, int page, SelectableViewPage selectableViewPage) {
        this.owner = selectablePagesAdapter;
        this.page = page;
        this.pageView = selectableViewPage;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PagesView.SelectablePagesAdapter selectablePagesAdapter = this.owner;
        HashSet hashSet = selectablePagesAdapter.selectedPages;
        int selectedPage = this.page;
        // remove returns true only when the page was selected, so one call both tests and
        // unselects; e.g. with page 3 in the set it is removed and shown unchecked, and with page
        // 3 absent it is added and shown checked.
        boolean remove = hashSet.remove(selectedPage);
        SelectableViewPage selectableViewPage = this.pageView;
        selectableViewPage.setChecked(!remove);
        if (!remove) {
            hashSet.add(selectedPage);
        }
        // The listener is read from the enclosing PagesView at each click, so one set after this
        // listener was made is still used.
        PagesView.OnPagesSelectedListener listener = selectablePagesAdapter.this$0.pagesSelectedListener;
        if (listener != null) {
            listener.onPagesSelected(hashSet);
        }
        // Redraws the page so the new checked state shows.
        selectableViewPage.invalidate();
    }
}
