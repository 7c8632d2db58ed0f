/*
 * Deferred task that reaches the slider through its relayout owner and refreshes the slider's
 * visible items when it runs.
 */
package app.pageslider.thumbs;

import com.evsanor.pressreader.android.pageslider.PageSliderView;

public final class RelayoutRunnable implements Runnable {

    public final PageSliderView.Relayout owner;

    public RelayoutRunnable(PageSliderView.Relayout owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.slider.refreshVisibleItems();
    }
}
