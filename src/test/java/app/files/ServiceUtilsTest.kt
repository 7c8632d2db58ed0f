/*
 * Before each test, builds a bare AppComponent3 that holds only the application context and an
 * AppConfig. Each test then gives ServiceUtils.isServiceBusy a null service, a device account and
 * a registered user, and expects only the registered user to count.
 */
package app.files

import android.app.Application
import app.di.AppComponent3
import app.settings3.AppConfig
import com.evsanor.pressreader.android.core.Service
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServiceUtilsTest {

    @Before
    fun component() {
        val app = RuntimeEnvironment.getApplication()
        val config = AppConfig(app)
        // The anonymous subclass is built and not stored. As noted in the resource test, making a
        // bare AppComponent3 leaves it as the current one.
        object : AppComponent3() {}.apply {
            appContext = app
            // The dagger.Lazy returns the single AppConfig built above on each get.
            appConfigProvider = dagger.Lazy { config }
        }
    }

    /** The app's build is neither the kiosk build nor a publisher's edition: only a registered user counts. */
    @Test
    fun onlyARegisteredUserCountsInThePlainBuild() {
        assertFalse(ServiceUtils.isServiceBusy(null))
        assertFalse(ServiceUtils.isServiceBusy(Service().apply { accountType = Service.AccountType.DeviceAccount }))
        assertTrue(ServiceUtils.isServiceBusy(Service().apply { accountType = Service.AccountType.RegisteredUser }))
    }
}
