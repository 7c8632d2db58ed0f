package inputs

import android.graphics.Color
import android.view.View

/**
 * Dims what lies behind a form that fills its window: the view gets a translucent black
 * background (a scrim at about a third of full opacity); the views on it keep their own.
 */
fun View.applyScrim() {
    setBackgroundColor(Color.argb(0x52, 0, 0, 0))
}
