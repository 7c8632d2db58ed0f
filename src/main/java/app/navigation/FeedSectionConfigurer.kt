package app.navigation

import androidx.fragment.app.o0_2
import app.files.setScaleOrSlideAnimations

/**
 * Flow sections use the scale or slide transition.
 */
object FeedSectionConfigurer : (o0_2) -> Unit {
    override fun invoke(p1: o0_2) {
        setScaleOrSlideAnimations(p1)
    }
}
