package com.evsanor.pressreader.android.newspaperview

import android.view.View
import android.widget.SeekBar
import app.di.AppComponent3
import app.pagepreview.TextScaleUtil

/**
 * The font size buttons beside the reader's text size bar: kind 1 makes the text one step larger,
 * kind 2 one step smaller; the bar then shows the stored scale, its midpoint being no change.
 */
class ClickActionListener(private val kind: Int, private val seekBar: SeekBar) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            1 -> TextScaleUtil.increaseTextScale()
            else -> TextScaleUtil.decreaseTextScale()
        }
        seekBar.progress = (seekBar.max + 1) / 2 + AppComponent3.current().userSettings.textViewScaleNative
    }
}
