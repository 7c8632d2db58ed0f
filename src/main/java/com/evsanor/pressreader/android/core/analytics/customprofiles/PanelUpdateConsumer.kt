/*
 * Routes one Rx value by kind. Kinds 0 to 3 invoke target as a function, and any other kind
 * refreshes a CollectionsDialog with a list of collections.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles

import io.reactivex.functions.Consumer

import app.bookmarks.CollectionsDialog
class PanelUpdateConsumer(
    val kind: Int,
    val target: Any,
) : Consumer<Any?> {
    override fun accept(arg: Any?) {
        when (kind) {
            0 -> (target as Function1<Any?, Unit>).`invoke`(arg)
            1 -> (target as Function1<Any?, Unit>).`invoke`(arg)
            2 -> (target as Function1<Any?, Unit>).`invoke`(arg)
            3 -> (target as Function1<Any?, Unit>).`invoke`(arg)
            else -> {
                // The list is filtered by excludeAllCollection and stored in the adapter. Only
                // after that is notifyDataSetChanged called, and then the content view is shown.
                val dialog = target as CollectionsDialog
                val collections = arg as List<*>
                val adapter = dialog.adapter
                adapter.setCollections(CollectionsDialog.excludeAllCollection(collections))
                adapter.notifyDataSetChanged()
                dialog.showContent()
            }
        }
    }
}
