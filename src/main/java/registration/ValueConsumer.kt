/*
 * Adapts a target to an RxJava Consumer chosen by kind: kinds 0 to 5 call the target as a function
 * with the value. Any other kind fills a CollectionsDialog with the received collection list,
 * shows it and subscribes to collection events.
 */
package registration

import android.view.View
import app.bookmarks.CollectionsDialog
import app.bookmarks.CollectionEvent
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.core.analytics.customprofiles.DismissAndSaveConsumer
import reactive.ValueRelay

class ValueConsumer(val kind: Int, val target: Any): io.reactivex.functions.Consumer<Any?> {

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

                dialog.bookmarkList.visibility = View.VISIBLE

                // Collections pass through excludeAllCollection before the presenter builds the
                // adapter.
                dialog.adapter = dialog.presenter.buildResult(CollectionsDialog.excludeAllCollection(userCollections) as List<Collection>)
                dialog.bookmarkList.adapter = dialog.adapter
                dialog.showContent()

                val disposable = ValueRelay.DEFAULT.flowOf(CollectionEvent::class.java)
                    .subscribe(DismissAndSaveConsumer(3, dialog))
                // The subscription joins the dialog's disposables so it can be disposed with the
                // rest of them.
                dialog.disposables.add(disposable)
            }
        }
    }
}
