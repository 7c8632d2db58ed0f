package app.text

import android.graphics.Paint
import android.text.TextPaint
import i1.d1_2
import i1.l1_2
import i1.n1_2
import i1.o0_2
import i1.u3_2
import i1.v3_2
import i1.z3_2

/**
 * [TextPaint] that keeps track of the brush, draw style, shadow and text decoration applied to it.
 *
 * @param density density assigned to this paint
 */
internal class StyledTextPaint(
    density: Float
) : TextPaint(Paint.ANTI_ALIAS_FLAG) {
    /**
     * The density is set in init, before any property initializer runs, so the delegate created
     * below already sees the final density.
     */
    init {
        this.density = density
    }

    val paintDelegate = o0_2(this)

    /**
     * Draw style currently applied to this paint
     */
    private var brush: k1.g_2? = null

    /**
     * Text decoration that affects the styling of this [TextPaint]
     */
    var decoration: p2.i_2 = p2.i_2.b

    private var shadow: v3_2 = v3_2.d

    /**
     * Apply the given brush to this TextPaint and the paint delegate with the provided [size].
     * A null brush clears the shader of the paint delegate.
     */
    fun applyBrush(brush: d1_2?, size: Long, alpha: Float) {
        // A solid brush is applied only when its color is not the l1_2.g sentinel, and a shader
        // brush only when the size is not h1.j_2.c. Any other non-null brush leaves the delegate
        // untouched.
        if ((brush is z3_2 && brush.a != l1_2.g) || (brush is u3_2 && size != h1.j_2.c)) {
            // A NaN alpha means "keep the delegate's current alpha". Any other value is clamped,
            // so 1.5 becomes 1 and -0.2 becomes 0.
            val resolvedAlpha = if (alpha.isNaN()) paintDelegate.a() else alpha.coerceIn(0f, 1f)
            brush!!.a(resolvedAlpha, size, paintDelegate)
        } else if (brush == null) {
            paintDelegate.e(null)
        }
    }

    /**
     * Updates the paint delegate based on the draw style provided.
     * When the draw style changes, the painting style and, for a stroke, its stroke parameters are updated.
     */
    fun setDrawStyle(style: k1.g_2?) {
        if (style == null) return
        // Nothing is pushed to the delegate unless the style actually differs, so setting the same
        // style again costs nothing.
        if (this.brush != style) {
            this.brush = style

            if (style == k1.i_2.a) {
                // Style 0 is used for fill and 1 for stroke. Stroke width, miter, join, cap and
                // path effect are set only on the stroke branch.
                paintDelegate.r(0)
            } else if (style is k1.j_2) {
                paintDelegate.r(1)
                paintDelegate.q(style.a)
                paintDelegate.p(style.b)
                paintDelegate.o(style.d)
                paintDelegate.n(style.c)
                paintDelegate.m(style.e)
            }
        }
    }

    /**
     * Updates the [TextPaint] based on the shadow provided.
     * When the shadow changes the shadow layer on the [TextPaint] is updated
     */
    fun setShadow(shadow: v3_2?) {
        // A null shadow is ignored rather than treated as a request to clear the current shadow.
        if (shadow == null) return
        if (this.shadow != shadow) {
            this.shadow = shadow
            // v3_2.d is the no-shadow value, so the shadow layer is removed instead of being drawn
            // with empty parameters.
            if (shadow == v3_2.d) {
                clearShadowLayer()
            } else {
                // A blur radius of 0 is replaced by Float.MIN_VALUE. A zero radius passed to
                // setShadowLayer would remove the shadow instead of drawing a sharp one.
                setShadowLayer(
                    this@StyledTextPaint.shadow.c.takeIf { it != 0f }
                        ?: Float.MIN_VALUE,
                    h1.e_2.d(this@StyledTextPaint.shadow.b),
                    h1.e_2.e(this@StyledTextPaint.shadow.b),
                    n1_2.g(this@StyledTextPaint.shadow.a)
                )
            }
        }
    }

    /**
     * Sets the new underlineText and StrikeLine style if the text decoration is changed in the [TextPaint]
     */
    fun setTextDecoration(textDecoration: p2.i_2?) {
        if (textDecoration == null) return
        if (this.decoration != textDecoration) {
            this.decoration = textDecoration
            // Bit 1 of the decoration flags marks underline and bit 2 marks strike-through. A
            // value of 3 turns on both.
            isUnderlineText = (this.decoration.a or 1) == this.decoration.a
            isStrikeThruText = (this.decoration.a or 2) == this.decoration.a
        }
    }
}
