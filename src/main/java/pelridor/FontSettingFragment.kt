/*
 * A storage menu item with the font setting layout, whose binder and seek listener keep the bar
 * position tied to the stored native text scale.
 */
package pelridor

import android.widget.SeekBar
import app.di.AppContext
import app.menu.StorageItem
import app.pagepreview.TextScaleUtil
import com.evsanor.nationalpost.android.R

class FontSettingFragment : StorageItem() {
    private val settings = AppContext.current()!!.userSettings

    init {
        type = 0
        layoutRes = R.layout.native_pelridor_fontsetting
        viewBinder = FontSettingBinder(this)
    }

    /**
     * Handles only user drags; each change moves the text scale by at most one step in the dragged
     * direction, however far the bar moved.
     */
    internal class FontSizeSeekListener(private val bar: SeekBar, private val fragment: FontSettingFragment) : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if (fromUser) {
                // With max 10, moving the bar to 7 gives an offset of 2; against a stored scale of
                // 0 that triggers one increaseTextScale call.
                val offset = progress - (bar.max + 1) / 2
                val settings = fragment.settings
                if (offset < settings.textViewScaleNative) {
                    TextScaleUtil.headlineOffset
                    TextScaleUtil.decreaseTextScale()
                } else if (offset > settings.textViewScaleNative) {
                    TextScaleUtil.headlineOffset
                    TextScaleUtil.increaseTextScale()
                }
                // Snaps the bar back to the midpoint plus the stored scale after the change; this
                // programmatic set arrives with fromUser false, so it does not call back into the
                // scaling branch.
                val defaultProgress = (bar.max + 1) / 2
                bar.progress = defaultProgress + settings.textViewScaleNative
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }
}
