/*
 * The modifier is composed, so each element that uses it gets its own remembered infinite
 * transition. The background colour is re-read from the system dark-theme setting on every
 * recomposition and combined with the animated alpha.
 */
package ui.effects

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.RectangleShape
import theme.AppColors

/**
 * Pulsing placeholder modifier: a looping alpha animation (1.0 <-> 0.5) over a background colour
 * that follows the light or dark theme.
 */
val PulseAlphaModifier: Modifier = Modifier.composed {
    val transition = rememberInfiniteTransition(label = "InfiniteTransition")
    val alpha by transition.animateFloat(
        initialValue = 1.0f,
        targetValue = 0.5f,
        animationSpec = infiniteRepeatable(tween(1000, easing = FastOutSlowInEasing), RepeatMode.Reverse),
        label = ""
    )
    val color = if (isSystemInDarkTheme()) AppColors.darkThemeColor else AppColors.lightThemeColor
    // copy replaces the colour's own alpha with the animated value instead of multiplying it.
    background(color.copy(alpha = alpha), RectangleShape)
}
