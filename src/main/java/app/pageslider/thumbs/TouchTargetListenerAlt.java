/*
 * Records each touched view as the slider's active strip, and returning false leaves the event
 * unconsumed so the view itself still receives and handles it.
 */
package app.pageslider.thumbs;

import android.view.MotionEvent;
import android.view.View;

import com.evsanor.pressreader.android.pageslider.PageSliderView;

public final class TouchTargetListenerAlt implements View.OnTouchListener {

    public final PageSliderView slider;

    public TouchTargetListenerAlt(PageSliderView slider) {
        this.slider = slider;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        slider.activeStrip = v;
        return false;
    }
}
