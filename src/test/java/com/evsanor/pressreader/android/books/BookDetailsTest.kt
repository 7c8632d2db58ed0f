package com.evsanor.pressreader.android.books

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.ReaderHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
     * A book's link (the app's own link to a book) opens the book's details screen over Main. This
     * build is made with its books feature off (AppInitializer gives the books component
     * FeatureFlags(false), so the books catalog is NotSupportedBooksRepository): the screen shows
     * that error with its retry, retrying loads again to the same end, and no books request leaves
     * the app; the toolbar's Back closes the screen.
     */
    @Test
    fun aBookLinkOpensItsDetailsWhichThisBuildDoesNotServe() = AppStart.withMain { main, server ->
        main.handleIntent(Intent(Intent.ACTION_VIEW, Uri.parse("newsreader://open/books/1001")))
        AppStart.waitFor { main.router!!.childFragmentManager.fragments.any { it is BookDetailsFragment } }
        val details = main.router!!.childFragmentManager.fragments.filterIsInstance<BookDetailsFragment>().single()
        assertEquals("1001", details.arguments?.getString("book_id"))
        val status = details.loadingStatusView!!
        AppStart.waitFor { status.button.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, status.message.visibility)
        assertEquals("Not supported.", status.message.text.toString())
        assertEquals(View.GONE, status.progress.visibility)

        status.button.performClick()
        // loading again at once (the spinner, no retry), then the same error
        assertEquals(View.VISIBLE, status.progress.visibility)
        assertEquals(View.GONE, status.button.visibility)
        AppStart.waitFor { status.button.visibility == View.VISIBLE }
        assertTrue(server.requestTypes.toString(), server.requestTypes.none { it.startsWith("book") })

        // The toolbar's Back, as drawn, closes the details.
        val toolbar = details.requireView().findViewById<Toolbar>(R.id.toolbar)
        ReaderHost.laidOut(main)
        AppStart.click((0 until toolbar.childCount).map { toolbar.getChildAt(it) }.single { it is ImageButton })
        AppStart.waitFor { main.router!!.childFragmentManager.fragments.none { it is BookDetailsFragment } }
        assertTrue(main.router!!.childFragmentManager.fragments.none { it is BookDetailsFragment })
    }
}
