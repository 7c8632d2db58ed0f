/*
 * Checks how TranslationBadgeView turns each Resource state into the visibility of the badge, its
 * spinner and its icon, and into its text. Each test builds a fresh badge and feeds it states
 * through showTranslationState, then reads the child views by id. The mode, set before any state
 * arrives, decides whether a finished translation shows the icon.
 */
package com.evsanor.pressreader.android.reading.nativeflow

import android.app.Application
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import org.robolectric.RuntimeEnvironment
import app.core.Resource
import com.evsanor.nationalpost.android.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TranslationBadgeViewTest {
    /**
     * Wraps the application in ReaderTheme so the badge inflates under the reader's theme rather
     * than a bare application context.
     */
    private fun badge() = TranslationBadgeView(
        ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.ReaderTheme)
    )

    @Test
    fun showsTheTranslationStateAndHidesWhenThereIsNothingToReport() {
        val badge = badge()
        // Set before any state is shown, because the icon checks below depend on AUTO_TRANSLATION;
        // the second test shows the icon staying hidden without it.
        badge.mode = TranslationBadgeView.Mode.AUTO_TRANSLATION
        val text = badge.findViewById<TextView>(R.id.text_view)!!
        val spinner = badge.findViewById<View>(R.id.progress_bar)!!
        val icon = badge.findViewById<ImageView>(R.id.image_view)!!

        badge.showTranslationState(Resource.Loading())
        assertEquals(View.VISIBLE, badge.visibility)
        assertEquals(View.VISIBLE, spinner.visibility)
        assertEquals(View.GONE, icon.visibility)
        assertEquals(badge.context.getString(R.string.translation_badge_translating), text.text.toString())

        badge.showTranslationState(Resource.Success(true, false))
        assertEquals(View.VISIBLE, badge.visibility)
        assertEquals(View.GONE, spinner.visibility)
        assertEquals(View.VISIBLE, icon.visibility)
        assertEquals(badge.context.getString(R.string.translation_badge_translated), text.text.toString())

        // A Success carrying false hides the whole badge, not just its spinner and icon.
        badge.showTranslationState(Resource.Success(false, false))
        assertEquals(View.GONE, badge.visibility)

        // Loading first makes the badge visible again, so the Error that follows proves that an
        // error hides it rather than leaving the loading state on screen.
        badge.showTranslationState(Resource.Loading())
        badge.showTranslationState(Resource.Error("failed", true))
        assertEquals(View.GONE, badge.visibility)
    }

    @Test
    fun theIconStaysHiddenOutsideAutomaticTranslation() {
        val badge = badge()
        val icon = badge.findViewById<ImageView>(R.id.image_view)!!

        // No mode is set here, so the badge keeps its default mode; a Success(true) still shows
        // the badge but leaves the icon gone.
        badge.showTranslationState(Resource.Success(true, false))

        assertEquals(View.VISIBLE, badge.visibility)
        assertEquals(View.GONE, icon.visibility)
    }
}
