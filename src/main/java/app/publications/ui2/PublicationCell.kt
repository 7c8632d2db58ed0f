/*
 * Lays out a publication tile in two forms: a loaded cell and a content-free pulsing placeholder.
 * The loaded form gets a download-state flow for the publication id and issue date and collects it
 * with lifecycle awareness. It chooses featured or regular sizes and shows a cropped, crossfading
 * remote image that opens the publication when tapped. Below the image, one-line title and
 * subtitle texts sit beside a 24 dp download progress control that receives the state and the
 * download click. The placeholder form uses only regular sizes.
 */
package app.publications.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.evsanor.nationalpost.android.R
import download.DownloadState
import kotlinx.coroutines.flow.StateFlow
import java.util.Date
import ui.effects.PulseAlphaModifier

@Composable
fun PublicationCell(
    modifier: Modifier = Modifier,
    onPublicationClicked: () -> Unit,
    onPublicationDownloadClicked: () -> Unit,
    getOrCreatePublicationDownloadState: (String, Date?) -> StateFlow<DownloadState>,
    imageUrl: String?,
    title: String?,
    subtitle: String?,
    publicationId: String? = null,
    issueDate: Date? = null,
    isFeatured: Boolean = false,
) {
    // The getter runs on every recomposition. If it returns a different flow instance,
    // collectAsStateWithLifecycle switches to the new flow, so one key should keep giving the same
    // flow. A null id is passed as an empty string.
    val downloadState by getOrCreatePublicationDownloadState(publicationId.orEmpty(), issueDate).collectAsStateWithLifecycle()

    // isFeatured switches all three sizes together. cellWidth and cellHeight bound the image, and
    // cellFullHeight bounds the whole column, including the gap and text row.
    val cellWidth = if (isFeatured) {
        dimensionResource(R.dimen.publications_featured_cell_width)
    } else {
        dimensionResource(R.dimen.publications_publication_cell_width)
    }

    val cellHeight = if (isFeatured) {
        dimensionResource(R.dimen.publications_featured_cell_height)
    } else {
        dimensionResource(R.dimen.publications_publication_cell_height)
    }

    val cellFullHeight = if (isFeatured) {
        dimensionResource(R.dimen.publications_publication_featured_cell_full_height)
    } else {
        dimensionResource(R.dimen.publications_publication_cell_full_height)
    }

    Column(
        modifier = modifier
            .width(cellWidth)
            .height(cellFullHeight)
    ) {
        // The context is read once and used for both the image request and the placeholder
        // drawable.
        val context = LocalContext.current
        // The placeholder drawable shows until the image loads. Clip comes before clickable, so
        // the ripple follows the rounded corners. Only the image is tappable; the text row and
        // progress control are not.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(imageUrl)
                .crossfade(true)
                .build(),
            contentDescription = title,
            placeholder = rememberDrawablePainter(
                ContextCompat.getDrawable(context, R.drawable.bg_publication_item_placeholder)
            ),
            modifier = Modifier
                .width(cellWidth)
                .height(cellHeight)
                .clip(RoundedCornerShape(dimensionResource(R.dimen.publication_corner_radius)))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = rememberRipple(bounded = true),
                    enabled = true,
                    onClick = onPublicationClicked
                ),
            contentScale = ContentScale.Crop
        )

        // gap between Cell's image and bottom text
        Spacer(Modifier.height(8.dp))

        // The text column has weight 1f, so it takes whatever width is left after the fixed 24 dp
        // progress control. Long titles are cut at one line instead of pushing the control out of
        // the row.
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center
        ) {
            Column(
                modifier = Modifier
                    .weight(1f)
            ) {
                // A null title or subtitle leaves out its Text completely instead of reserving an
                // empty line.
                title?.let {
                    Text(
                        text = it,
                        color = MaterialTheme.colorScheme.onSecondary,
                        maxLines = 1,
                        style = MaterialTheme.typography.titleSmall
                    )
                }

                subtitle?.let {
                    Text(
                        text = it,
                        color = MaterialTheme.colorScheme.onSecondary,
                        maxLines = 1,
                        style = MaterialTheme.typography.labelMedium
                    )
                }
            }

            // Shows the download state
            DownloadProgressBar.show(
                modifier = Modifier.size(24.dp),
                downloadState = downloadState,
                onProgressClick = onPublicationDownloadClicked
            )
        }
    }
}

/**
 * The overload takes only a modifier and is used as the placeholder while content loads. It uses
 * only non-featured sizes.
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
        // The box fills the column width rather than a fixed width and has image height. It is
        // clipped to the shared corner radius before the pulse modifier is applied.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(
                    dimensionResource(R.dimen.publications_publication_cell_height),
                )
                .clip(RoundedCornerShape(dimensionResource(R.dimen.publication_corner_radius)))
                .then(PulseAlphaModifier)
        )
        // This gap matches the 8 dp image-to-text gap in the loaded cell, so placeholder and
        // loaded tiles line up.
        Spacer(Modifier.height(8.dp))
        CornerSpacer()
    }
}
