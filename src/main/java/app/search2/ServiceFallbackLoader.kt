package app.search2

import app.catalog.CatalogManagers
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper

/**
 * Loads a service's newspapers in the background.
 */
internal class ServiceFallbackLoader(private val service: Service) : (Boolean) -> io.reactivex.Single<out List<Newspaper>> {
    override fun invoke(skip: Boolean) : io.reactivex.Single<out List<Newspaper>> {
        // Nothing to load when set, otherwise load for the service in the background
        return if (skip) io.reactivex.Single.just(emptyList<Newspaper>())
        else CatalogManagers.getManager(service, false).fetchCatalogItems().subscribeOn(io.reactivex.schedulers.Schedulers.io())
    }
}
