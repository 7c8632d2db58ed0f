/*
 * Builds the Single for one library load, to be flatMapped by LoadSponsoredLambda after the sync
 * step.
 */
package app.mylibrary3

import ads.SwitchConsumer
import app.mirovik.presenter.ReloadConsumer
import io.reactivex.Single

class LoadLibraryLambda(viewModel: MyLibraryViewModel) : (Unit) -> Any {
    private val viewModel: MyLibraryViewModel = viewModel

    override fun invoke(sponsoredIds: Unit): Any {
        val viewModel: MyLibraryViewModel = this.viewModel
        // Order matters: LibraryCallable runs, ProcessItemsLambda maps its result, then
        // ReloadItemsLambda and finally SetLoadingFalseLambda see the same success value.
        return Single.fromCallable(LibraryCallable(0, viewModel)).map(MappingFunction(0, ProcessItemsLambda(viewModel)))
            .doOnSuccess(ReloadConsumer(2, ReloadItemsLambda(viewModel)))
            .doOnSuccess(SwitchConsumer(4, SetLoadingFalseLambda(viewModel)))
    }
}
