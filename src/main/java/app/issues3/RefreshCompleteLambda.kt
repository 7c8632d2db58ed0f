/*
 * Ends a refresh on success: clears refreshing, emits false on loadingSubject, then publishes the
 * new list to itemsSubject.
 */
package app.issues3

import kotlin.jvm.internal.Lambda
import library.MyLibraryItem

class RefreshCompleteLambda(val viewModel:MyLibraryViewModel):Lambda<Unit>(1),(List<MyLibraryItem>) -> Unit{

    override fun invoke(items:List<MyLibraryItem>):Unit {
        viewModel.refreshing=false
        viewModel.loadingSubject.onNext(false)
        viewModel.itemsSubject.onNext(items)
    }

}
