/*
 * Deferred task that asks the slider's newspaper hook to go to the stored page index, and does
 * nothing if the hook is unset at the moment it runs.
 */
package app.pageslider.thumbs;

import com.evsanor.pressreader.android.pageslider.PageSliderView;

public final class PageChangeRunnable implements Runnable {

    public final PageSliderView slider;
    public final int pageIndex;

    public PageChangeRunnable(PageSliderView slider, int pageIndex) {
        this.slider = slider;
        this.pageIndex = pageIndex;
    }

    @Override
    public void run() {
        if (slider.newspaperHook != null) {
            slider.newspaperHook.goToPage(pageIndex);
        }
    }
}
