/*
 * Defers a catalog-emptiness check so it can run inside Single.fromCallable: call casts source to
 * Service, gets its manager from CatalogManagers, and returns isCatalogEmpty.
 */
package app.mylibrary3

import app.catalog.CatalogManagers
import com.evsanor.pressreader.android.core.Service
import java.util.concurrent.Callable

/**
 * Treats source as a Service and loads its catalog manager.
 */
class LibraryCallable(kind: Int, source: Any) : Callable<Any> {
    private val kind: Int = kind
    private val source: Any = source

    override fun call(): Any {
        // The when has only an else branch, so kind never affects the result.
        when (this.kind) {
            else -> {
                return CatalogManagers.getManager(this.source as Service, false).isCatalogEmpty()
            }
        }
    }
}
