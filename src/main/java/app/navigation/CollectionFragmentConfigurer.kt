package app.navigation

import androidx.fragment.app.o0_2
import app.files.setSlideDownAnimations

/**
 * Collections open with the slide down transition.
 */
object CollectionFragmentConfigurer : (o0_2) -> Unit {
    override fun invoke(p1: o0_2) {
        setSlideDownAnimations(p1)
    }
}
