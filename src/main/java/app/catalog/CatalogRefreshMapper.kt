/*
 * Builds the step that adds custom categories to a catalog refresh. When the app configuration
 * enables them, it runs a titles fetch on the io scheduler and maps its result on the computation
 * scheduler through ResultMapper with a fresh CatalogueImporter. Otherwise it starts from an empty
 * list. Either way, CatalogRefreshFunction then combines that result with the list passed to
 * apply.
 */
package app.catalog

import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import app.di.AppComponent3
import java.util.Collections
import java.util.HashMap
import java.util.LinkedList

class CatalogRefreshMapper(
    val updater: CatalogUpdater
) : Function<List<*>, Single<*>> {
    override fun apply(t: List<*>): Single<*> {
        val inputObservable: Single<*>
        if (AppComponent3.current().getAppConfiguration().categories.customCategoriesEnabled) {
            val catalogStore = CatalogStore(updater)
            val fetchTask = TitlesViewTask(catalogStore)
            val discoverCategory = Category("custom_category_parent", "custom_category_parent")
            // The importer gets new empty maps and a new list on every apply call, so no state is
            // carried from one refresh to the next.
            val discoverEntry = CatalogueImporter(HashMap(), HashMap(), catalogStore, LinkedList(), discoverCategory, HashMap())

            inputObservable = Single.fromCallable(fetchTask)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(ResultMapper(0, discoverEntry))
        } else {
            inputObservable = Single.just(Collections.emptyList<Any>())
        }

        return inputObservable.map(CatalogRefreshFunction(updater, t))
    }
}
