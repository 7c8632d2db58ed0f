/*
 * Builds the Single run on each refresh in MyLibraryViewModel. It zips the filtered local items
 * with the repository's books source, merges them, runs the sync step, routes any error to
 * onErrorResumeNext, then flatMaps into the library load from LoadLibraryLambda.
 */
package app.mylibrary3

import app.books5.BookSyncSource
import app.books5.ErrorLogHandler
import app.books5.ItemsFilterCallable
import app.books5.MergeLocalRemoteFunction
import app.books5.RequestMapper
import app.books5.SwitchMapper
import app.books5.SyncPairMapper
import app.books5.ZipFunctionAdapter
import io.reactivex.Single

class LoadSponsoredLambda(viewModel: MyLibraryViewModel) : (Unit) -> Any {
    private val viewModel: MyLibraryViewModel = viewModel

    override fun invoke(result: Unit): Any {
        val viewModel: MyLibraryViewModel = this.viewModel
        val updateCatalog: BookSyncSource = viewModel.updateCatalog
        // zip emits only after both sources succeed; a failure in either, or in the sync flatMap,
        // reaches the onErrorResumeNext handler before the final flatMap.
        return Single.zip(
            Single.fromCallable(ItemsFilterCallable(updateCatalog)),
            updateCatalog.booksRepository.getBooksSource(),
            ZipFunctionAdapter(MergeLocalRemoteFunction)
        ).flatMap(RequestMapper(SyncPairMapper(updateCatalog)))
            .onErrorResumeNext(
                SwitchMapper(0, ErrorLogHandler)
            ).flatMap(LoadLibraryFunction(LoadLibraryLambda(viewModel)))
    }
}
