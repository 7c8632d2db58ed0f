package app.navigation

import androidx.fragment.app.o0_2
import app.files.setSlideDownAnimations

/**
 * Article details open with the slide down transition.
 */
object ArticleTranslationConfigurer : (o0_2) -> Unit {
    override fun invoke(p1: o0_2) {
        setSlideDownAnimations(p1)
    }
}
