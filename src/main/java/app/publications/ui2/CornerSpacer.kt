/*
 * Draws a full-width, 20 dp tall box clipped to the publication corner radius, with
 * PulseAlphaModifier chained after the clip.
 */
package app.publications.ui2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import com.evsanor.nationalpost.android.R
import ui.effects.PulseAlphaModifier

@Composable
fun CornerSpacer(
    modifier: Modifier = Modifier
) {
    // The size is set before the clip, so the rounded shape spans the whole strip, and
    // PulseAlphaModifier comes last, so it works on the clipped box.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(20.dp)
            .clip(RoundedCornerShape(dimensionResource(R.dimen.publication_corner_radius)))
            .then(PulseAlphaModifier)
    )
}
