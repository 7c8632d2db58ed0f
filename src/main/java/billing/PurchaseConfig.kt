/*
 * Bundles the app configuration, service client, device identity and context with an enabled flag
 * that is always true. It also offers a helper that creates a US-locale date format.
 */
package billing

import android.content.Context
import app.network.client.ServiceClient
import app.settings3.AppConfig
import app.settings3.DeviceIdentity
import java.text.SimpleDateFormat
import java.util.Locale

class PurchaseConfig(val appConfiguration: AppConfig,
                     val requestHelper: ServiceClient,
                     val generalInfo: DeviceIdentity,
                     val context: Context) {
        val enabled = true

        object DateFormats {
            /**
             * Returns a new SimpleDateFormat on each call. Locale.US keeps its output independent
             * of the device locale.
             */
            @JvmStatic
            fun createDateFormat() =
                    SimpleDateFormat("yyyy-MM-dd", Locale.US)
        }
}
