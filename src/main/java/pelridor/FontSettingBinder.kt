/*
 * Wires the font setting row's seek bar and its plus and minus buttons, then positions the bar
 * from the stored native text scale so that the midpoint means no offset.
 */
package pelridor

import android.view.View
import android.widget.SeekBar
import app.di.AppContext
import app.menu.StorageItem
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.newspaperview.ClickActionListener
import com.evsanor.pressreader.android.newspaperview.ClickActionListener as SeekBarClickListener

internal class FontSettingBinder(private val fragment: FontSettingFragment) : StorageItem.ViewBinder {
    override fun bind(view: View) {
        val fragment = this.fragment

        val seekBar = view.findViewById<SeekBar>(R.id.am_font_current)
        seekBar.setOnSeekBarChangeListener(FontSettingFragment.FontSizeSeekListener(seekBar, fragment))
        val increaseButton = view.findViewById<View>(R.id.am_font_increase)
        // Both buttons use the same listener class on the same bar, with 1 for the increase button
        // and 2 for the decrease button.
        increaseButton.setOnClickListener(SeekBarClickListener(1, seekBar))
        val decreaseButton = view.findViewById<View>(R.id.am_font_decrease)
        decreaseButton.setOnClickListener(ClickActionListener(2, seekBar))
        // The midpoint stands for scale 0; with max 10 the midpoint is 5, so a stored scale of -1
        // puts the bar at 4.
        val defaultProgress = (seekBar.max + 1) / 2
        seekBar.progress = defaultProgress + AppContext.current()!!.userSettings.textViewScaleNative
    }
}
