package app.books4

import com.evsanor.pressreader.android.core.ServiceCache

/**
 * Holds the service cache that is passed to the books parsers.
 */
class ParserContext(val serviceManager: ServiceCache)
