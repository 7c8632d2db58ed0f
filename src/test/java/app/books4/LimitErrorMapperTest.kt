/*
 * Checks that LimitErrorMapper turns a JsonException with code 429 into
 * BookDownloadingLimitException and passes any other error through as the same instance. Each
 * mapper is subscribed with test(), so its errors and values can be asserted directly. Setup gives
 * a fresh AppComponent3 the application context before any JsonException is built.
 */
package app.books4

import android.app.Application
import app.di.AppComponent3
import com.evsanor.pressreader.android.core.catalog.books.data.exception.BookDownloadingLimitException
import com.evsanor.pressreader.android.core.net.exception.JsonException
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LimitErrorMapperTest {

    @Before
    fun component() {
        // JsonException reads its message from the app's resources
        object : AppComponent3() {}.appContext = RuntimeEnvironment.getApplication()
    }

    @Test
    fun licenceRefusedWith429IsTheDownloadLimitAndOtherErrorsPassThrough() {
        val limit = LimitErrorMapper(JsonException("Too many books", 429)).test()
        limit.assertError { it is BookDownloadingLimitException }

        val serverError = JsonException("Server error", 500)
        val other = LimitErrorMapper(serverError).test()
        other.assertError { it === serverError }

        val offline = java.io.IOException("offline")
        // An error that is not a JsonException comes out as the single error, with no values
        // emitted.
        assertSame(offline, LimitErrorMapper(offline).test().errors().single())
        assertTrue(LimitErrorMapper(offline).test().values().isEmpty())
    }
}
