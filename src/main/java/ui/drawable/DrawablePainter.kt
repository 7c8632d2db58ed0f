package ui.drawable

import android.annotation.SuppressLint
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asAndroidColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.roundToInt

// A [Painter] which draws an Android framework drawable, and also provides the ability to invalidate
// itself by hooking into the [Drawable.Callback] interface for use within Compose.
//
// This class needs to implement [RememberObserver] so we can clear the drawable [Drawable.Callback]
// when we leave the composition.
@SuppressLint("Range")
internal class DrawablePainter(
    val drawable: Drawable
) : Painter(), RememberObserver {

    // This property is incremented when drawable invalidations happen (via the
    // [Drawable.Callback] we set on [drawable]). Since it is a [mutableStateOf], any
    // [Painter] composable which is currently composed will then be invalidated and therefore
    // redrawn.
    //
    // Note: the value itself is not used, but it is read in [onDraw] so that invalidations
    // from the callback trigger a redraw.
    internal val invalidateCount = mutableStateOf(0)

    // Lazily create the [Drawable.Callback]. This way, we do not allocate every time this
    // drawable is used within composition, only when we first read this field.
    private val callback by lazy { DrawableCallback(this) }

    // We use a [MutableState] object to convey [Drawable] size changes, so that any
    // currently-composed [Painter]s will automatically remeasure themselves.
    internal val sizeState = mutableStateOf(
        when {
            // A negative intrinsic dimension means the drawable has no intrinsic size, so the
            // painter reports Size.Unspecified and bounds are first set at draw time.
            drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0 -> {
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                Size(drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())
            }
            else -> Size.Unspecified
        }
    )

    override val intrinsicSize: Size
        get() = sizeState.value

    override fun DrawScope.onDraw() {
        val canvas = drawContext.canvas

        // Read so that invalidations from the callback cause a redraw
        val drawCount = invalidateCount.value

        // Bounds follow the draw size on every frame, rounded to whole pixels: a 10.6 x 20.4 area
        // draws at 11 x 20.
        drawable.setBounds(0, 0, size.width.roundToInt(), size.height.roundToInt())

        try {
            // save/restore inside try/finally stops canvas state changed by the drawable from
            // leaking into later drawing, even if draw throws.
            canvas.save()
            drawable.draw(canvas.nativeCanvas)
        } finally {
            canvas.restore()
        }
    }

    override fun applyAlpha(alpha: Float): Boolean {
        // Compose alpha runs 0..1 while Drawable alpha runs 0..255, so 0.5 becomes 128. Returning
        // true tells Compose the painter applied it itself.
        drawable.setAlpha((alpha * 255).roundToInt().coerceIn(0, 255))
        return true
    }

    override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        // A null filter clears any filter set earlier.
        drawable.colorFilter = colorFilter?.asAndroidColorFilter()
        return true
    }

    override fun applyLayoutDirection(layoutDirection: LayoutDirection): Boolean {
        return drawable.setLayoutDirection(
            when (layoutDirection) {
                LayoutDirection.Ltr -> android.util.LayoutDirection.LTR
                LayoutDirection.Rtl -> android.util.LayoutDirection.RTL
            }
        )
    }

    override fun onRemembered() {
        // Set callback
        drawable.callback = callback

        // The second argument asks the drawable to restart any animation from the beginning.
        drawable.setVisible(true, true)

        if (drawable is Animatable) {
            drawable.start()
        }
    }

    /**
     * Leaving composition and abandonment share the same teardown.
     */
    override fun onForgotten() {
        onAbandoned()
    }

    override fun onAbandoned() {
        if (drawable is Animatable) {
            drawable.stop()
        }

        drawable.setVisible(false, false)

        // Clearing the callback drops the drawable's reference to this painter, so later
        // invalidations no longer reach it.
        drawable.callback = null
    }
}
