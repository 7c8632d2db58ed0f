package app.catalog

import app.di.AppComponent3
import java.util.Collections
import java.util.HashMap
import java.util.LinkedList

class CatalogRefreshMapper(
    val updater: CatalogUpdater
) : cu.i_2<List<*>, zt.r_2<*>> {
    override fun apply(t: List<*>): zt.r_2<*> {
        val inputObservable: zt.r_2<*>
        // With custom categories off, an empty list stands in for the custom category result so
        // the final mapping still runs.
        if (AppComponent3.current().getAppConfiguration().categories.customCategoriesEnabled) {
            val catalogStore = CatalogStore(updater)
            val fetchTask = CatalogTask(0, catalogStore)
            // The same string serves as both values of the parent category.
            val discoverCategory = Category("custom_category_parent", "custom_category_parent")
            val discoverEntry = CategoryEntry(HashMap(), HashMap(), catalogStore, LinkedList(), discoverCategory, HashMap())

            inputObservable = mu.r_2(
                mu.p_2(fetchTask)
                    .s(vu.a_2.c)
                    .l(vu.a_2.b),
                ResultMapper(0, discoverEntry)
            )
        } else {
            inputObservable = zt.r_2.k(Collections.emptyList<Any>())
        }

        // The refresh always receives the list given to apply, whichever branch built the input.
        return mu.r_2(inputObservable, CatalogRefreshFunction(updater, t))
    }
}
