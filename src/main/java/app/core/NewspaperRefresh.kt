package app.core

import app.di.AppComponent3
import com.evsanor.pressreader.android.core.catalog.Newspaper
import java.util.concurrent.Callable

/**
 * Reads the title anew from the catalog (its access expiry among the rest), for the access check
 * before it opens; a title the catalog no longer lists comes back as it was.
 */
class NewspaperRefresh(private val newspaper: Newspaper) : Callable<Newspaper> {

    override fun call(): Newspaper {
        val service = AppComponent3.current().serviceManager.getServiceByName(newspaper.getServiceName())
        return AppComponent3.current().getBookDb().findNewspaper(service, newspaper.cid) ?: newspaper
    }
}
