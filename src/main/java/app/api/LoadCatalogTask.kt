/*
 * Looks up a newspaper by CID in the client configuration. If none is found, it returns a new
 * Newspaper with just that CID set.
 */
package app.api

import com.evsanor.pressreader.android.core.catalog.Newspaper
import java.util.concurrent.Callable

class LoadCatalogTask(
    private val owner: NewspaperSubscriptionRepository,
    private val cid: String
) : Callable<Newspaper> {

    override fun call(): Newspaper {
        val newspaper = owner.clientConfigProvider.findNewspaper(null, cid)
        return newspaper ?: Newspaper().apply {
            this.cid = this@LoadCatalogTask.cid
        }
    }
}
