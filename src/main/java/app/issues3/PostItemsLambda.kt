/*
 * Success consumer that publishes the loaded list to the view model's itemsSubject.
 */
package app.issues3

import kotlin.jvm.internal.Lambda
import library.MyLibraryItem

class PostItemsLambda(val viewModel:MyLibraryViewModel):Lambda<Unit>(1),(List<MyLibraryItem>) -> Unit{

    override fun invoke(items:List<MyLibraryItem>):Unit {
        viewModel.itemsSubject.onNext(items)
    }

}
