/*
 * Deferred redraw of given pages in the slider list: for each page it finds the adapter position,
 * takes the holder bound there and refreshes the left or right page view only if that view already
 * requested an image. Nothing runs when the slider has no adapters.
 */
package app.pageslider.thumbs;

import androidx.recyclerview.widget.RecyclerView;

import app.article2.IssuePage;

import com.evsanor.pressreader.android.pageslider.PageSliderPageView;
import com.evsanor.pressreader.android.pageslider.PageSliderView;

import java.util.ArrayList;
import java.util.List;

public final class RefreshPagesRunnable implements Runnable {

    public final PageSliderView.SectionSync owner;
    public final List pages;

    public RefreshPagesRunnable(PageSliderView.SectionSync owner, ArrayList pages) {
        this.owner = owner;
        this.pages = pages;
    }

    @Override
    public void run() {
        PageSliderView view = owner.slider;
        if (view.hasAdapters()) {
            RecyclerView recyclerView = view.pageList;
            PageSliderAdapter adapter = (PageSliderAdapter) recyclerView.getAdapter();
            for (IssuePage page : (List<IssuePage>) pages) {
                // -1 means the adapter does not hold this page, so it is skipped.
                int position = adapter.indexOfPage(page);
                if (position != -1) {
                    // Null when no holder is bound to that position, leaving nothing to redraw for
                    // this page.
                    PageViewHolder holder = (PageViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
                    if (holder != null) {
                        // Only pages already shown by the holder are redrawn
                        if (page.equals(holder.item.leftPage)) {
                            PageSliderPageView leftPage = holder.pageView;
                            // Views that never requested an image are skipped, so no new load
                            // starts for them here.
                            if (leftPage.imageRequested) {
                                leftPage.refreshImage(true);
                            }
                        }
                        if (page.equals(holder.item.rightPage)) {
                            PageSliderPageView rightPage = holder.pageViewRight;
                            if (rightPage.imageRequested) {
                                rightPage.refreshImage(true);
                            }
                        }
                    }
                }
            }
            // Runs after the loop even when no holder matched, so every row is rebound.
            adapter.notifyDataSetChanged();
        }
    }
}
