/*
 * Checks how ViewModelFactory picks a provider from a map keyed by class. An exact key returns its
 * own instance. A requested supertype with no key of its own is served by a registered subclass. A
 * class related to no key is refused with IllegalArgumentException.
 */
package app.di

import android.app.Application
import androidx.lifecycle.ViewModel
import dagger.internal.Provider
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ViewModelFactoryTest {

    open class Screen : ViewModel()
    class DetailScreen : Screen()
    class OtherScreen : ViewModel()

    @Test
    fun screensGetTheirViewModelByClassOrBySubtypeAndAnUnknownClassIsRefused() {
        val screen = Screen()
        val detail = DetailScreen()
        /**
         * linkedMapOf keeps insertion order, so Screen is registered before DetailScreen; the
         * ViewModel lookup below returns screen, not detail, because of that order.
         */
        val factory = ViewModelFactory(linkedMapOf(
            Screen::class.java to Provider<ViewModel> { screen },
            DetailScreen::class.java to Provider<ViewModel> { detail }
        ))
        assertSame(screen, factory.create(Screen::class.java))
        assertSame(detail, factory.create(DetailScreen::class.java))
        // A class that is not a key is served by the first registered subtype of it.
        assertSame(screen, factory.create(ViewModel::class.java))
        /**
         * runCatching turns the throw into a value so its type can be checked; if nothing were
         * thrown, null would fail the is check.
         */
        val refused = runCatching { factory.create(OtherScreen::class.java) }.exceptionOrNull()
        assertTrue(refused is IllegalArgumentException)
    }
}
