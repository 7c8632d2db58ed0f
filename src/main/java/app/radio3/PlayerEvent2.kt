/*
 * The effects the radio view model emits to its screen: article changes, play or pause, rate,
 * buffering, duration and whether the timeline is enabled.
 */
package app.radio3

import app.state.ArticleChange

sealed interface PlayerEvent2 {


    data class ArticleChanged(val event: ArticleChange) : PlayerEvent2
    data class PlaybackState(val isPlaying: Boolean) : PlayerEvent2
    data class PlaybackRateChanged(val value: Int) : PlayerEvent2
    data class Buffering(val isBuffering: Boolean) : PlayerEvent2
    data class Duration(val value: Int) : PlayerEvent2

    /**
     * Built without arguments, it means the timeline is enabled.
     */
    data class TimelineState(val isEnabled: Boolean = true) : PlayerEvent2
}
