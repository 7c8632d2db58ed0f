/*
 * Second step of PublicationsLoader's chain: from whether the query is empty, it yields a category
 * list paired with a string. An empty query gets back the loader's untouched placeholder list and
 * an empty string. Otherwise categories and the image URL string are fetched and combined.
 */
package app.search2

import app.catalog.Category
import app.di.AppComponent3
import app.api.ImageUrlRepository
import app.ui.CategoriesCallable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

class ResultBuilder(val list: ArrayList<Category>, val loader: PublicationsLoader) : Function1<Boolean, Single<Pair<List<Category>, String>>> {

    override fun invoke(isEmptyQuery: Boolean): Single<Pair<List<Category>, String>> {

        return if (isEmptyQuery) {
            Single.just(Pair(list, ""))
        } else {
            // zip emits only when both sources succeed; if either fails, the error reaches
            // PublicationsFailureHandler.
            val s1 = Single.fromCallable(CategoriesCallable(1))
            val service = AppComponent3.current().appServiceManager.activeService
            val s2 = ImageUrlRepository.getImageUrls(service)
            val s3: Single<Pair<List<Category>, String>> = Single.zip(
                s1,
                s2,
                BiFunction<List<Category>, String, Pair<List<Category>, String>> { result, query ->
                    PairFactory(result, query)
                })
            // Subscribing on io keeps both fetches off the caller's thread.
            s3.subscribeOn(Schedulers.io())
        }
    }
}
