package app.books4

import app.settings3.DeviceIdentity
import com.evsanor.pressreader.android.core.ServiceCache

/**
 * Holds the service cache and device identity used by license requests.
 */
class BookService(val serviceManager : ServiceCache, val generalInfo: DeviceIdentity)
