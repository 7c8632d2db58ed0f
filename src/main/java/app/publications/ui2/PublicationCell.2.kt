package app.publications.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import com.evsanor.nationalpost.android.R
import ui.effects.PulseAlphaModifier

/**
 * Placeholder cell: a cover-sized block with a shorter bar below it, both pulsing through
 * PulseAlphaModifier. It has no content parameters, so it only renders a loading shape.
 */
@Composable
fun PublicationCell(
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .width(dimensionResource(R.dimen.publications_publication_cell_width))
            .height(dimensionResource(R.dimen.publications_publication_cell_full_height)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Clip is applied before PulseAlphaModifier, so the pulse is drawn inside the rounded
        // corners rather than over a square box.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(
                    dimensionResource(R.dimen.publications_publication_cell_height),
                )
                .clip(RoundedCornerShape(dimensionResource(R.dimen.publication_corner_radius)))
                .then(PulseAlphaModifier)
        )
        // An 8dp gap plus the 20dp bar fills the rest of the full cell height below the cover.
        Spacer(Modifier.height(8.dp))
        CornerSpacer()
    }
}
