/*
 * Pauses the controller's playback when invoked; the noisy-audio receiver calls it.
 */
package app.sections

internal class PauseOnNoisyLambda(
	private val instance: RadioPlaybackController
) : () -> Unit {
	override fun invoke() {
		instance.pausePlayback()
	}
}
