/*
 * Deferred task that updates the section label of the stored page slider at the moment it runs.
 */
package app.pageslider.thumbs;

import com.evsanor.pressreader.android.pageslider.PageSliderView;

public final class SliderOverlayRunnable implements Runnable {

    public final PageSliderView slider;

    public SliderOverlayRunnable(PageSliderView slider) {
        this.slider = slider;
    }

    @Override
    public void run() {
        slider.updateSectionLabel();
    }
}
