/*
 * Positive-button handler that closes the dialog and runs the deletion as one Rx chain, subscribed
 * on the io scheduler. Each unlocked selected item becomes a Single through RecentOrderSaver over
 * ItemLoadMapper and the model's delete use case; the results are collected, mapped by
 * ObserveCatalogLambda, and the outcome reaches RefreshCompleteLambda on the main thread. The
 * disposable is kept in the model's subscriptions.
 */
package app.toolbar

import android.content.DialogInterface
import app.books4.RecentOrderSaver
import app.books5.ItemLoadMapper
import app.books5.ListIgnoringConsumer
import app.bundles.FunctionConsumer
import app.issues3.ItemMapper
import app.issues3.MyLibraryViewModel
import app.issues3.ObserveCatalogLambda
import app.issues3.RefreshCompleteLambda
import library.MyLibraryItem

 class DeleteConfirmListener(private val model: MyLibraryViewModel) : DialogInterface.OnClickListener {

     override fun onClick(di: DialogInterface, i: Int) {
         di.dismiss()
         val selectedItems: Iterable<MyLibraryItem> = model.selectedItems
         val deleteItemsUseCase = model.deleteMyLibraryItemsUseCase
         // Locked items are left out of the delete request
         val deletableItems = selectedItems.filter { !it.isLocked }
         val deleteRequest = io.reactivex.Observable.fromIterable(deletableItems)
                 .flatMapSingle(RecentOrderSaver(1, ItemLoadMapper(deleteItemsUseCase)) as io.reactivex.functions.Function<MyLibraryItem, io.reactivex.SingleSource<Unit>>).toList()
                 .doOnSuccess(FunctionConsumer(0, ListIgnoringConsumer as (Any?) -> Any?))
         val request = deleteRequest.flatMap(ItemMapper(ObserveCatalogLambda(model)) as io.reactivex.functions.Function<List<Unit>, io.reactivex.SingleSource<List<MyLibraryItem>>>)
                 .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                 .subscribeOn(io.reactivex.schedulers.Schedulers.io())
         val observer = request.subscribe(FunctionConsumer(2, RefreshCompleteLambda(model) as (Any?) -> Any?))
         model.subscriptions.add(observer)
     }
 }
