/*
 * A consumer and mapper whose behaviour is chosen by index. Low indexes forward to a function
 * target. Other indexes drive an edit bookmark dialog from collection events or, in apply, turn
 * JSON into a service's user info. A target of the wrong type throws ClassCastException.
 */
package app.bundles

import android.view.View
import app.bookmarks.CollectionEvent
import app.bookmarks.EditBookmarkDialog
import app.events.ServiceUserInfoChangedEvent
import app.services.db.ServiceStore
import reactive.ValueRelay
import com.google.gson.JsonElement
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.view.model.UserInfo
import io.reactivex.functions.Consumer as Consumer2
import io.reactivex.functions.Function as Function2

class DispatchingConsumer(private val index: Int, private val target: Any) : Consumer2<Any>, Function2<Any, Any> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(p1: Any?) {
        when (index) {
            0, 1, 2, 3 -> (target as (Any?) -> Unit).invoke(p1)
            else -> {
                target as EditBookmarkDialog
                val collectionEvent = p1 as CollectionEvent
                // Actions other than 0, 1, 3 and 5 are ignored.
                when (collectionEvent.action) {
                    0 -> target.deleteCollection(collectionEvent.collection, null, false)
                    1, 3 -> {
                        target.showPanel(View.GONE, View.VISIBLE, View.GONE, R.string.collection_options)
                        // Action 1 leaves the panel with an empty, error-free label and a hidden
                        // delete button. Action 3 then refills it from the event's collection,
                        // which must be non-null.
                        target.labelName.editText!!.setText(null as CharSequence?)
                        target.labelName.error = null
                        target.deleteLabelButton.visibility = View.GONE
                        if (collectionEvent.action == 3) {
                            // Delete is offered only for collections of type 2.
                            target.deleteLabelButton.visibility = if (collectionEvent.collection!!.type == 2) View.VISIBLE else View.GONE
                            target.labelName.editText!!.setText(collectionEvent.collection!!.name)
                            target.labelName.error = null
                            target.labelPublic.isChecked = collectionEvent.collection!!.isPublic
                            target.collection = collectionEvent.collection
                        }
                    }
                    5 -> target.updateSaveButton()
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(starter: Any): Any {
        return when (this.index) {
            0 -> {
                target as Service
                starter as JsonElement
                val userInfo = UserInfo(null, null, starter.asJsonObject)
                // The user info is stored first and then set on the service, so the event emitted
                // below carries the service with its new user info.
                ServiceStore.saveUserInfo(target.serviceId, userInfo.serialize())
                target.userInfo = userInfo
                ValueRelay.DEFAULT.emit(ServiceUserInfoChangedEvent(target))
                userInfo
            }
            else -> (target as (Any?) -> Any).invoke(starter)
        }
    }

}
