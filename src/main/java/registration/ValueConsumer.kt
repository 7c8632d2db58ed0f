package registration

import android.view.View
import app.bookmarks.CollectionsDialog
import app.bookmarks.CollectionsDialog.CollectionFilter
import com.evsanor.pressreader.android.core.analytics.customprofiles.DismissAndSaveConsumer
import cp.CustomProfileEvent
import reactive.ValueRelay

/**
 * Kinds 0 to 5 all treat target as a one-argument function; any other kind expects a
 * CollectionsDialog and a List parameter.
 */
class ValueConsumer(val kind: Int, val target: Any): io.reactivex.functions.Consumer {

    @Suppress("UNCHECKED_CAST")
    override fun accept(param: Any?) {
        when (kind) {
            0 -> (target as (Any?) -> Any?).invoke(param)
            1 -> (target as (Any?) -> Any?).invoke(param)
            2 -> (target as (Any?) -> Any?).invoke(param)
            3 -> (target as (Any?) -> Any?).invoke(param)
            4 -> (target as (Any?) -> Any?).invoke(param)
            5 -> (target as (Any?) -> Any?).invoke(param)
            else -> (target as CollectionsDialog).also { dialog ->
                val userCollections = param as List<*>

                dialog.mCollectionList.visibility = View.VISIBLE

                dialog.mCollectionFilter = CollectionFilter(dialog, CollectionsDialog.toAdapterItems(userCollections))
                dialog.mCollectionList.adapter = dialog.mCollectionFilter
                dialog.refreshList()

                // The subscription is added to the dialog's disposables so it is released together
                // with the dialog.
                val disposable = ValueRelay.DEFAULT.flowOf(CustomProfileEvent::class.java)
                    .j(DismissAndSaveConsumer(3, dialog))
                dialog.mDisposables.c(disposable)
            }
        }
    }
}
