package app.books4

import com.google.gson.Gson
import com.evsanor.pressreader.android.core.ServiceCache

/**
 * Holds the service cache and the Gson instance that the parsers share.
 */
class ContentClient(val serviceManager : ServiceCache, val gson : Gson)
