package app.rx

import io.reactivex.functions.BiFunction

/**
 * Zips the catalog with the subscription sync: the sync only has to finish, the catalog list
 * (first value) is passed on unchanged.
 */
class CatalogSyncZipper<T : Any> : BiFunction<T, Any, T> {
    override fun apply(catalog: T, sync: Any): T = catalog
}
