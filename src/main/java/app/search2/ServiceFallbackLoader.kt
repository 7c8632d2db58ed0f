package app.search2

import app.loaders.SingleLoader
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper

/**
 * Loads a service's newspapers in the background.
 */
internal class ServiceFallbackLoader(private val service: Service) : (Boolean) -> zt.r_2<out List<Newspaper>> {
    override fun invoke(skip: Boolean) : zt.r_2<out List<Newspaper>> {
        // Nothing to load when set, otherwise load for the service in the background
        return if (skip) zt.r_2.k(emptyList<Newspaper>())
        else mu.p_2<List<Newspaper>>(SingleLoader(1, service)).s(vu.a_2.c)
    }
}
