package app.search2

import app.loaders.SingleLoader
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper

/**
 * Loads a service's newspapers in the background.
 */
internal class ServiceFallbackLoader(private val service: Service) : (Boolean) -> io.reactivex.Single<out List<Newspaper>> {
    override fun invoke(skip: Boolean) : io.reactivex.Single<out List<Newspaper>> {
        // Nothing to load when set, otherwise load for the service in the background
        return if (skip) io.reactivex.Single.just(emptyList<Newspaper>())
        else io.reactivex.Single.fromCallable<List<Newspaper>>(SingleLoader(1, service)).subscribeOn(io.reactivex.schedulers.Schedulers.io())
    }
}
