package com.evsanor.pressreader.android.newspaperview

import android.view.View
import android.widget.SeekBar
import app.di.AppComponent3
import app.pagepreview.TextScaleUtil

/**
 * Kind 0: the navigation panel's back icon (tablet; target the NewspaperViewNavigationPanel) slides
 * the panel closed.
 * The font size buttons beside the reader's text size bar (target the bar): kind 1 makes the text
 * one step larger, kind 2 one step smaller; the bar then shows the stored scale, its midpoint being
 * no change. The kind fixes the target's type; a mismatch throws ClassCastException.
 */
class ClickActionListener(private val kind: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(v: View) {
        if (kind == 0) {
            (target as NewspaperViewNavigationPanel).hidePanel()
            return
        }
        val seekBar = target as SeekBar
        when (kind) {
            1 -> TextScaleUtil.increaseTextScale()
            else -> TextScaleUtil.decreaseTextScale()
        }
        seekBar.progress = (seekBar.max + 1) / 2 + AppComponent3.current().userSettings.textViewScaleNative
    }
}
