/*
 * Maps media-session playback states onto RadioViewModel. Playing and paused each send a
 * PlaybackState effect plus a cleared Buffering effect and update isPlaying. Buffering sends
 * Buffering(true). Playing, none and buffering all pause PluginRegistry.radio when it is set. Any
 * other state, such as stopped or error, changes nothing.
 */
package app.radio3

import android.support.v4.media.session.PlaybackStateCompat
import featured.registry.PluginRegistry

class PlaybackStateHandler(private val receiver: RadioViewModel) : Function1<PlaybackStateCompat, Unit> {
    override fun invoke(compat: PlaybackStateCompat) {
        val viewModel = receiver
        val state = compat.state
        when (state) {
            // playing
            3 -> {
                viewModel.sendEffect<PlayerEvent2.PlaybackState>(
                    PlayerEvent2.PlaybackState(true)
                )
                viewModel.sendEffect<PlayerEvent2.Buffering>(
                    PlayerEvent2.Buffering(
                        false
                    )
                )
                viewModel.isPlaying = true
                PluginRegistry.radio?.pause()
                // Resuming here pairs with the pauseStartMillis stamp taken in the paused branch.
                viewModel.readingMapHelper.resume()
            }
            // none
            0 -> {
                PluginRegistry.radio?.pause()
            }
            // buffering
            6 -> {
                PluginRegistry.radio?.pause()
                // Buffering leaves isPlaying and the last PlaybackState effect untouched, so the
                // play or pause status stays as it was.
                viewModel.sendEffect<PlayerEvent2.Buffering>(
                    PlayerEvent2.Buffering(
                        true
                    )
                )
            }
            // paused
            2 -> {
                viewModel.sendEffect<PlayerEvent2.PlaybackState>(
                    PlayerEvent2.PlaybackState(
                        false
                    )
                )
                viewModel.sendEffect<PlayerEvent2.Buffering>(
                    PlayerEvent2.Buffering(
                        false
                    )
                )
                viewModel.isPlaying = false
                val helper = viewModel.readingMapHelper
                // Records when the pause began, as wall-clock milliseconds.
                helper.pauseStartMillis = System.currentTimeMillis()
            }

        }
    }

}
