/*
 * Holds the service cache that the config fetcher sends its request through.
 */
package analytics2

import com.evsanor.pressreader.android.core.ServiceCache

class AnalyticsService(val serviceManager: ServiceCache)
