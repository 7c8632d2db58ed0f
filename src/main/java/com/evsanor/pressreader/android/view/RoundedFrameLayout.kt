/*
 * Clips the frame's children to a rounded rectangle; setCornerRadius stores the radius and its
 * type, and the outline provider reads them whenever the outline is rebuilt.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout

/** A frame whose content is clipped to rounded corners. */
open class RoundedFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var radius = 0f
    private var type = RoundedCorners.Type.ABSOLUTE

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // RELATIVE scales by the shorter side, so 0.5 on a 200×100 view gives a radius of
                // 50.
                val r = if (type == RoundedCorners.Type.ABSOLUTE) radius else radius * minOf(view.width, view.height)
                outline.setRoundRect(0, 0, view.width, view.height, r)
            }
        }
        // Without this flag the outline shapes only the shadow, and the children draw past the
        // corners.
        clipToOutline = true
    }

    fun setCornerRadius(radius: Float, type: RoundedCorners.Type) {
        this.radius = radius
        this.type = type
        // The provider reads the fields only on a rebuild, so the new radius would otherwise not
        // show.
        invalidateOutline()
    }
}
