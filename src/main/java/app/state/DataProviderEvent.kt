package app.state

import app.feed2.ThumbnailLoader

/**
 * Posted on the event relay when the radio playback starts on a new source, so that the radio
 * screen can follow that feed; a null loader clears it.
 */
data class DataProviderEvent(
    val loader: ThumbnailLoader?
)
