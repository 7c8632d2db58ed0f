/*
 * Draws a tappable retry tile with the same width and full height as a regular publication cell.
 * The whole outer column calls onRetryClick on tap and shows a bounded ripple. Inside it, an
 * image-height rounded area holds a tinted refresh icon above a try-again label. An 8 dp gap and a
 * 20 dp rounded bar follow in the space where a cell's text row would be.
 */
package app.publications.ui2

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.placeholderEffect
import com.evsanor.nationalpost.android.R

@Composable
fun ErrorRetryView(
    modifier: Modifier = Modifier,
    onRetryClick: () -> Unit,
) {
    // Width and full height come from the same dimension resources as a non-featured
    // PublicationCell, so the tile can replace a cell in a row without shifting its neighbours.
    // The interaction source is remembered so it persists across recompositions. The bounded
    // ripple stays inside this column.
    Column(
        modifier = modifier
            .width(dimensionResource(R.dimen.publications_publication_cell_width))
            .height(dimensionResource(R.dimen.publications_publication_cell_full_height))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = rememberRipple(bounded = true),
                onClick = onRetryClick
            )
    ) {
        // This area uses cell_height rather than full height, so it matches only the image part of
        // a cell. Clipping before placeholderEffect keeps the effect inside the rounded corners.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.publications_publication_cell_height))
                .clip(RoundedCornerShape(dimensionResource(R.dimen.publication_corner_radius)))
                .placeholderEffect(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_refresh),
                contentDescription = "Refresh",
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
            )
            Text(
                text = stringResource(id = R.string.error_try_again),
                color = MaterialTheme.colorScheme.onSecondary,
                style = MaterialTheme.typography.titleMedium
            )
        }
        // The 8 dp gap matches the one PublicationCell places between its image and its text.
        Spacer(Modifier.height(8.dp))
        // This bar has no content and takes up the text row's position below the image area.
        Box(
            Modifier
                .fillMaxWidth()
                .height(20.dp)
                .clip(RoundedCornerShape(dimensionResource(R.dimen.publication_corner_radius)))
                .placeholderEffect()
        )
    }
}
