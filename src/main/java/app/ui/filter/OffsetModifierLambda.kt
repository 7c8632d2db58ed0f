package app.ui.filter

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset

class OffsetModifierLambda(
    val yOffset: Dp,
    val offset: Offset,
) : (Density) -> IntOffset {
    /**
     * Converts through Dp so the added height scales with density before rounding to whole pixels.
     */
    override fun invoke(density: Density): IntOffset = with(density) {
        val x = offset.x.toDp()
        // Moves the content down by the given height, below the anchor
        val y = offset.y.toDp() + yOffset
        // Example: offset (100px, 40px) at density 2 with yOffset 48dp gives IntOffset(100, 136).
        IntOffset(
            x.roundToPx(),
            y.roundToPx()
        )
    }
}
