/*
 * Loads the category list, one load at a time, and reports each outcome through a completion
 * callback. Here the state moves from Idle to Loading, and the success or failure handler then
 * sets Success, the earlier state or an error. A call that arrives during a load only sets the
 * loading flag, which PublicationsUpdateHandler reads to run one more load afterwards. Once the
 * state is Success or Error, later calls do nothing.
 */
package app.search2

import app.catalog.Category
import app.core.Resource
import app.di.AppComponent3
import app.catalog.CatalogTask
import app.catalog.ResultMapper
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class PublicationsLoader {
    var state: Resource<List<Category>>
    var query: String? = null
    /**
     * Set when a request arrives during a load, then cleared and acted on by
     * PublicationsUpdateHandler.
     */
    var loading = false
    val disposables = CompositeDisposable()

    init {
        state = Resource.Idle()
    }

    fun loadPublications(completion: (Resource<List<Category>>) -> Unit) {
        when (state) {
            is Resource.Loading -> {
                loading = true
            }

            is Resource.Idle -> {
                // With no active service the call returns while the state is still Idle, so
                // completion is never called.
                if (AppComponent3.current().appServiceManager.activeService == null) return
                // Kept so that PublicationsUpdateHandler can restore it when nothing was loaded.
                val previousState = state
                state = Resource.toLoading(previousState, false)
                // Placeholder list that ResultBuilder hands back for an empty query;
                // PublicationsUpdateHandler detects that path by identity.
                val list = ArrayList<Category>()
                // The work runs on the io scheduler and both handlers run on the main thread.
                Single.fromCallable(CatalogTask(1, this))
                    .flatMap(ResultMapper(2, ResultBuilder(list, this)) as io.reactivex.functions.Function<Any?, Single<Pair<List<Category>, String>>>)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(PublicationsUpdateHandler(list, this, previousState, completion),
                        PublicationsFailureHandler(this, completion))
                    .addTo(disposables)
            }

            else -> {}
        }
    }
}
