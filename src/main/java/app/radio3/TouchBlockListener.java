/*
 * Returning true marks each touch as handled, so the view's own onTouchEvent never receives it.
 */
package app.radio3;

import android.view.MotionEvent;
import android.view.View;

public final class TouchBlockListener implements View.OnTouchListener {

    // consumes every touch
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }

}
