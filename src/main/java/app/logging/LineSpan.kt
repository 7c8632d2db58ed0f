/*
 * Replaces its text range with a horizontal line. The line runs from x 0 to lineWidth at the top
 * of the text line, using the span's paint. getSize reports 1, so the replaced text takes a single
 * pixel of width.
 */
package app.logging

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

class LineSpan(private val lineWidth: Int) : ReplacementSpan() {

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val top = top.toFloat()
        canvas.drawLine(0f, top, lineWidth.toFloat(), top, paint)
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        return 1
    }

}
