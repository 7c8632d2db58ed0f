package app.toolbar

import android.content.DialogInterface
import app.books4.RecentOrderSaver
import app.books4.ServiceJsonMapper
import app.books5.ItemLoadMapper
import app.books5.ListIgnoringConsumer
import app.bundles.FunctionConsumer
import app.issues3.ItemMapper
import app.issues3.MyLibraryViewModel
import app.issues3.ObserveCatalogLambda
import app.issues3.RefreshCompleteLambda
import library.MyLibraryItem

 /**
  * Runs the delete after the user confirms it.
  */
 class DeleteConfirmListener(private val model: MyLibraryViewModel) : DialogInterface.OnClickListener {

     override fun onClick(di: DialogInterface, i: Int) {
         // The dialog is closed before the request is sent.
         di.dismiss()
         val selectedItems: Iterable<MyLibraryItem> = model.selectedItems
         val deleteItemsUseCase = model.deleteItemsUseCase
         // Locked items are left out of the delete request
         val deletableItems = selectedItems.filter { !it.isLocked }
         // The delete result goes into an item mapper that watches the catalog for the model.
         val deleteRequest = mu.r_2(
                 io.reactivex.Observable.i(deletableItems).g(ItemLoadMapper(1, RecentOrderSaver(deleteItemsUseCase))).q(),
                 ListIgnoringConsumer(1, ServiceJsonMapper)
         )
         val request = mu.m_2(deleteRequest, ItemMapper(ObserveCatalogLambda(model)))
                 .l(io.reactivex.android.schedulers.AndroidSchedulers.a())
                 .s(io.reactivex.schedulers.Schedulers.c)
         val observer = gu.g_2(FunctionConsumer(2, RefreshCompleteLambda(model)), io.reactivex.internal.functions.Functions.e)
         request.d(observer)
         // The observer is kept in the model's subscriptions so that it can be disposed with them.
         model.subscriptions.add(observer)
     }
 }
