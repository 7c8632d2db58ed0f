/*
 * Touch listener that records the touched view as the slider's active strip and returns false, so
 * the event is not consumed and the view's own touch handling still runs.
 */
package app.pageslider.thumbs;

import android.view.MotionEvent;
import android.view.View;

import com.evsanor.pressreader.android.pageslider.PageSliderView;

public final class TouchTargetListener implements View.OnTouchListener {

    public final PageSliderView slider;

    public TouchTargetListener(PageSliderView slider) {
        this.slider = slider;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        slider.activeStrip = v;
        return false;
    }
}
