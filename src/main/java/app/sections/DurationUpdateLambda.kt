/*
 * Records a reported duration on the controller, then republishes metadata when a track is loaded.
 */
package app.sections

internal class DurationUpdateLambda(
	private val instance: RadioPlaybackController
) : (Long) -> Unit {
	override fun invoke(duration: Long) {
		instance.duration = duration

		instance.updateMetadata(instance.currentTrack ?: return)
	}
}
