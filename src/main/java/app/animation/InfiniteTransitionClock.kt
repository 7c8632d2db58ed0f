package app.animation

import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.RepeatMode
import composeanimation.InfiniteAnimation
import kotlin.math.max
import z.m0_2

/*
 * Clock for an infinite transition; its duration is one iteration of the longest animation,
 * or the provided duration if that is longer.
 */
internal class InfiniteTransitionClock(val transition: InfiniteAnimation, val durationProvider: () -> Long) : AnimationClock<InfiniteAnimation, Any?> {
    override val duration: Long
        get() {
            // The provided duration acts as a floor. For example, a longest iteration of 300 ms
            // and a provider value of 1000 ms give 1000.
            return max(getMaxDuration(), durationProvider())
        }

    private fun getMaxDuration(): Long {
        // With no animations, maxOrNull is null and this yields 0, so the provider value wins.
        return transition.infiniteTransition.a.e().map { it.getIterationDuration() }.maxOrNull()
                ?.nanosToMillis()
                ?: 0L
    }

    private fun m0_2.a_2<*, *>.getIterationDuration(): Long {
        // the animation spec is expected to be an InfiniteRepeatableSpec
        val spec = f as InfiniteRepeatableSpec<*>
        // Reverse doubles the a term. For example, b = 100 and a = 300 give 700 ms.
        val repeatFactor = if (spec.repeatMode == RepeatMode.Reverse) 2 else 1
        val totalMillis = spec.animation.a(d).run {
            b.toLong() + a * repeatFactor
        }
        // Converted to nanoseconds so that nanosToMillis in getMaxDuration brings it back to
        // milliseconds.
        return totalMillis * 1_000_000
    }
}
