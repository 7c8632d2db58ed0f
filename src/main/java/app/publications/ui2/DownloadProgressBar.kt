/*
 * Shows a download control for a publication: a ring with a downloading icon while the state is
 * Downloading, and a plain download icon button otherwise. Both forms call onProgressClick when
 * tapped. The ring's stroke and the icon's padding scale with the ring's measured height, which is
 * held in remembered state.
 */
package app.publications.ui2

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import theme.AppColors
import com.evsanor.nationalpost.android.R
import download.DownloadState

object DownloadProgressBar {
    @JvmStatic
    @Composable
    fun show(modifier: Modifier = Modifier, downloadState: DownloadState, onProgressClick: () -> Unit) {
        // Starts at 0.dp, so the first frame draws with no stroke and no padding; the size
        // callback then stores the height, which triggers a recomposition.
        var size by remember { mutableStateOf(0.dp) }
        val density = LocalDensity.current
        when (downloadState) {
            is DownloadState.Downloading -> {
                Box {
                    // With a 48.dp ring the stroke is 4.dp and the icon padding below is 8.dp.
                    CircularProgressIndicator(
                        progress = { 0 / 100f },
                        modifier = modifier.onSizeChanged { size = density.run { it.height.toDp() } },
                        strokeWidth = size / 12
                    )
                    IconButton(
                        onClick = { onProgressClick() },
                        modifier = modifier.padding(all = size / 6)
                    ) {
                        // The tint follows the system dark theme setting rather than any app-level
                        // theme.
                        Icon(
                            painter = painterResource(id = R.drawable.ic_publication_downloading),
                            contentDescription = "Listen",
                            modifier = modifier,
                            tint = if (isSystemInDarkTheme()) AppColors.darkIconTint else AppColors.lightIconTint
                        )
                    }
                }
            }
            else -> {
                // Every state other than Downloading, including finished ones, shows this same
                // download button.
                IconButton(onClick = { onProgressClick() }, modifier = modifier) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_publication_download),
                        contentDescription = "Progress",
                        modifier = modifier,
                        tint = if (isSystemInDarkTheme()) AppColors.darkIconTint else AppColors.lightIconTint
                    )
                }
            }
        }
    }
}
