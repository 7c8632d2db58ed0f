/*
 * Draws a full-width 38 dp search row with an icon and a label, and calls onSearchClicked when the
 * row is tapped, with a ripple as feedback. The icon and text colors follow the system dark-theme
 * setting, not the Material color scheme.
 */
package app.ui.filter

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import theme.AppColors
import androidx.compose.ui.graphics.Color
import com.evsanor.nationalpost.android.R

@Composable
fun showSearchHeader(
    modifier: Modifier = Modifier,
    onSearchClicked: () -> Unit,
) {
    // Bounded means the ripple is clipped to the row's bounds instead of spreading past them.
    val indication = rememberRipple(bounded = true)
    // Remembered so the same interaction source survives recomposition; a new one each time would
    // lose the ripple's pressed state during a gesture.
    val mutableInteractionSource = remember {
        MutableInteractionSource()
    }
    // The clickable covers the whole fixed-height row, and bottom alignment lines the icon and
    // label up along its lower edge.
    Row(
        modifier
            .fillMaxWidth()
            .height(38.dp)
            .clickable(interactionSource = mutableInteractionSource, indication = indication)
            { onSearchClicked() }
            .background(color = Color.Transparent, shape = RoundedCornerShape(4.dp)),
        verticalAlignment = Alignment.Bottom
    ) {
        Icon(
            modifier = Modifier.padding(start = 8.dp),
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_search),
            contentDescription = stringResource(R.string.main_search),
            tint = if (isSystemInDarkTheme()) AppColors.textPrimaryDark else AppColors.textPrimaryLight,
        )
        // Uses the same dark/light color choice as the icon, so both stay matched when the system
        // theme changes.
        Text(
            modifier = Modifier.padding(start = 8.dp),
            text = stringResource(R.string.publications_stories_interests),
            style = MaterialTheme.typography.bodyMedium,
            color = if (isSystemInDarkTheme()) AppColors.textPrimaryDark else AppColors.textPrimaryLight,
        )
    }
}
