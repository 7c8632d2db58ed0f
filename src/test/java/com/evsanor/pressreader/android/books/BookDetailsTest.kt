package com.evsanor.pressreader.android.books

import android.view.View
import androidx.core.os.bundleOf
import app.di.AppComponent3
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import com.evsanor.pressreader.android.oem.AppStart

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
// A sandbox of its own (AppStart): tests that make a bare AppComponent3 leave it as the current one
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BookDetailsTest {

    /**
     * A book's details screen, opened as the catalog opens it. The books service's requests are
     * named nowhere in the tree and the content server stand-in serves none of them: the screen
     * shows the load error with its retry, and retrying asks again.
     */
    @Test
    fun aBookTheServerCannotGiveShowsTheErrorWithRetry() = AppStart.withMain { host, _ ->
        AppComponent3.current().libraryCache().openBookDetails(host.router, bundleOf("book_id" to "9780000000001"))
        AppStart.idle()
        val details = host.router!!.childFragmentManager.fragments.filterIsInstance<BookDetailsFragment>().single()
        val status = details.loadingStatusView!!
        AppStart.waitFor { status.button.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, status.message.visibility)
        assertEquals(View.GONE, status.progress.visibility)

        status.button.performClick()
        // loading again at once (the spinner, no retry), then the same error
        assertEquals(View.VISIBLE, status.progress.visibility)
        assertEquals(View.GONE, status.button.visibility)
        AppStart.waitFor { status.button.visibility == View.VISIBLE }
    }
}
