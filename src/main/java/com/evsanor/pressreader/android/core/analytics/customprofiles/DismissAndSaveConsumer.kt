/*
 * Routes one Rx value by kind. Kinds 0 to 2 pass it to target as a function, and any other kind
 * treats target as a CollectionsDialog and the value as a CollectionEvent.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles

import io.reactivex.functions.Consumer

import app.bookmarks.CollectionsDialog
import app.feed.ServiceRequest
import app.bookmarks.CollectionEvent

class DismissAndSaveConsumer(
    val kind: Int,
    val target: Any,
) : Consumer<Any?> {
    override fun accept(arg: Any?) {
        when (kind) {
            0 -> (target as Function1<Any?, Unit>).`invoke`(arg)
            1 -> (target as Function1<Any?, Unit>).`invoke`(arg)
            2 -> (target as Function1<Any?, Unit>).`invoke`(arg)
            else -> {
                val dialog = target as CollectionsDialog
                val result = arg as CollectionEvent
                // Only action 4 does anything. The dialog is dismissed first. Then, if the dialog
                // holds a placeholder, that placeholder's owner reloads the collection for its
                // service and key.
                if (result.action == 4) {
                    dialog.dismiss()
                    dialog.placeholder?.also { listener ->
                        val request = listener as ServiceRequest
                        val fragment = request.owner
                        val service = request.service
                        val key = request.key
                        fragment.loadCollection(service, key, result.collection)
                    }
                }
            }
        }
    }
}
