package app.animation

import animationstate.AnimationState
import r2.AnimatedVisibilityAnimation
import z.e1_2

/* Clock that plays a visibility transition in the "Enter" or "Exit" direction. */
internal class TransitionClock(val transitionState: AnimatedVisibilityAnimation) :
    AnimationClock<AnimatedVisibilityAnimation, AnimationState> {

    val direction: String

    /**
     * Direction is fixed once, from the state at construction; later changes to visibilityState do
     * not flip it.
     */
    init {
        direction = if (transitionState.visibilityState.a.a()) {
            "Exit"
        } else {
            "Enter"
        }
    }

    // Only the first child transition is measured; anything else counts as zero.
    override val duration: Long
        get() {
            val childTransition = transitionState.visibilityState.i.getOrNull(0) as? e1_2<*>
            return if (childTransition != null) childTransition.l.value.nanosToMillis() else 0L
        }

    fun animate() {
        // Enter plays false to true and Exit plays true to false, both starting at time zero.
        val (initialState, targetState) = if (direction == "Enter") {
            Pair(false, true)
        } else {
            Pair(true, false)
        }
        transitionState.visibilityState.f(0L, initialState, targetState)
    }
}
