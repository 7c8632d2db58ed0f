package app.publications.ui

import ads.AdPlacement
import ads.AdPosition
import ads.AdUnit
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import app.di.AppComponent3
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.oem.AppStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The store (the publications hub) opened from Main's navigation bar shows the server's catalog. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class PublicationsHubTest {

    @Test
    fun theStoreShowsTheCatalogOfTheContentServer() {
        AppStart.withStore { main ->
            val shown = AppStart.texts(main)
            println("shown: $shown")
            // The publications section lists the catalog's titles.
            for (title in listOf("Morning Courier", "City Ledger", "Le Quotidien du Port")) {
                assertTrue(shown.toString(), title in shown)
            }
        }
    }

    /**
     * The store's bottom ad (shown while no keyboard covers the screen) is checked no more once the
     * user has left the store for the More tab: the ad left behind is not touched by layouts.
     */
    @Test
    fun theBottomAdLeftBehindIsNotCheckedAtLayouts() = AppStart.withMain { main, _ ->
        // (The stand-in serves no ad config: the store's bottom unit is handed to the app's ads.)
        AppComponent3.current().adsRepository.adsSubject.onNext(
            mapOf(AdPlacement.EXPLORE to listOf(AdUnit.BasicAdUnit("bottom", AdPlacement.EXPLORE, AdPosition.BOTTOM))))
        AppStart.openTab(main, "Browse")
        AppStart.waitFor { "Countries & regions" in AppStart.texts(main) }
        val store = main.getMainRouterFragment()!!.getChildFragments().filterIsInstance<LocalStoreHubFragment>().last()
        val hub = store.childFragmentManager.fragments.filterIsInstance<PublicationsHomeFragment>().last().requireView()
        val ad = hub.findViewById<FrameLayout>(R.id.banner_holder_bottom).getChildAt(0)
        assertTrue(ad.isAttachedToWindow)

        AppStart.openMore(main)
        assertFalse(ad.isAttachedToWindow)
        // A layout of the window (the More screen's) leaves the ad as it was left.
        ad.visibility = View.INVISIBLE
        main.window.decorView.requestLayout()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(View.INVISIBLE, ad.visibility)
    }
}
