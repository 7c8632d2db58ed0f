/*
 * Checks that SocialInfoBookmark's fields for the username, the text and the avatar are the very
 * views found by id inside the row itself. Text set through a field therefore shows in the row's
 * own hierarchy.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views

import android.app.Application
import androidx.appcompat.view.ContextThemeWrapper
import com.evsanor.nationalpost.android.R
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SocialInfoBookmarkTest {
    @Test
    fun theBookmarkRowHoldsTheViewsItFills() {
        // Built under ReaderTheme, so its layout inflates as it does in the reader.
        val row = SocialInfoBookmark(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.ReaderTheme))
        row.txtUsername.text = "reader"
        // the card adds the row itself to its body: the views the row fills must be inside it
        assertSame(row.txtUsername, row.findViewById(R.id.username))
        assertSame(row.txtText, row.findViewById(R.id.text))
        assertSame(row.imgAvatar, row.findViewById(R.id.avatar))
    }
}
