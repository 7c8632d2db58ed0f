/*
 * Checks LoadingStatusView's two ways of showing state, the show and hide calls and the status
 * property, and when its retry button appears. JUnit builds a new test class instance for each
 * test, so each test starts from a fresh view.
 */
package com.evsanor.pressreader.android.view

import android.app.Application
import android.view.View
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoadingStatusViewTest {
    private val view = LoadingStatusView(RuntimeEnvironment.getApplication())

    @Test
    fun retryButtonShowsOnlyForRecoverableErrors() {
        view.showLoading(null)
        assertEquals(View.VISIBLE, view.progress.visibility)
        assertEquals(View.GONE, view.button.visibility)

        view.showError("No connection", isRecoverable = true)
        assertEquals(View.GONE, view.progress.visibility)
        assertEquals("No connection", view.message.text.toString())
        assertEquals(View.VISIBLE, view.button.visibility)

        // A null message falls back to "Something went wrong", and a non-recoverable error hides
        // the button.
        view.showError(null, isRecoverable = false)
        assertEquals("Something went wrong", view.message.text.toString())
        assertEquals(View.GONE, view.button.visibility)

        view.hide()
        assertEquals(View.GONE, view.visibility)
    }

    @Test
    fun errorStatusWithButtonTextOffersRetryUnderThatText() {
        // An Error status given a second argument, the button text, shows the button under that
        // text; without it, as below, the button stays gone.
        view.status = LoadingStatusView.Status.Error("Could not load devices", "Reload")
        assertEquals(View.VISIBLE, view.button.visibility)
        assertEquals("Reload", view.button.text.toString())

        view.status = LoadingStatusView.Status.Error("Nothing here")
        assertEquals(View.GONE, view.button.visibility)
    }
}
