/*
 * Ignores its Unit argument and returns a fresh observeCatalog Single, which reads the catalog
 * when subscribed.
 */
package app.issues3

import library.MyLibraryItem
import kotlin.jvm.internal.Lambda
import io.reactivex.Single

class ObserveCatalogLambda(val viewModel:MyLibraryViewModel):
    Lambda<Single<List<MyLibraryItem>>>(1),
    (Unit) -> Single<List<MyLibraryItem>>{

    override fun invoke(unit:Unit):Single<List<MyLibraryItem>> {
        return viewModel.observeCatalog()
    }

}
