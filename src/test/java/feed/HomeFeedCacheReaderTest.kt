/*
 * Checks that HomeFeedCacheReader.call reads the feed saved in the app-private file
 * "homefeed_cache" into a JsonObject with "items" and "relatedStories" arrays. It throws
 * FileNotFoundException while no cache exists, and gives an empty related list until
 * "related_stories_cache" is also written. The stages depend on the files written before them, so
 * they run in this order in one test.
 */
package feed

import android.app.Application
import android.content.Context
import org.robolectric.RuntimeEnvironment
import app.di.AppComponent3
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.FileNotFoundException

/** The home feed's offline resume reads the cached feed and the related stories saved beside it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeFeedCacheReaderTest {

    @Test
    fun cachedFeedComesBackWithRelatedStoriesOrAnEmptyList() {
        val context: Context = RuntimeEnvironment.getApplication()
        // appContext is set on an AppComponent3 instance before any reader is made.
        object : AppComponent3() {}.appContext = context

        // No cache yet: the refresh falls back to the network on this error.
        try {
            HomeFeedCacheReader().call()
            // Reached only if call returns; AssertionError is not caught by the
            // FileNotFoundException clause, so the test fails.
            throw AssertionError("read a feed cache that was never written")
        } catch (expected: FileNotFoundException) {
        }

        // Mode 0 is Context.MODE_PRIVATE, so the file is replaced; the two entries give the
        // expected items size of 2.
        context.openFileOutput("homefeed_cache", 0).use { it.write("""[{"id":"a1"},{"id":"a2"}]""".toByteArray()) }
        val alone = HomeFeedCacheReader().call() as JsonObject
        assertEquals(2, alone.getAsJsonArray("items").size())
        // With no related file, the array is present but empty; a missing member would make
        // getAsJsonArray return null and size() throw.
        assertEquals(0, alone.getAsJsonArray("relatedStories").size())

        context.openFileOutput("related_stories_cache", 0).use { it.write("""[{"id":"r1"}]""".toByteArray()) }
        val withRelated = HomeFeedCacheReader().call() as JsonObject
        assertEquals("r1", withRelated.getAsJsonArray("relatedStories")[0].asJsonObject["id"].asString)
    }
}
