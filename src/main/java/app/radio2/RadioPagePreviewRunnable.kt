/*
 * Wraps a RadioPagePreview so that each run calls its updateFog.
 */
package app.radio2

import com.evsanor.pressreader.android.radio.ui.widget.RadioPagePreview

class RadioPagePreviewRunnable(val preview: RadioPagePreview) : Runnable {

    @Override
    override fun run() {
        preview.updateFog()
    }
}
