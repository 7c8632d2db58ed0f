/*
 * Handles a PlainCache event by claiming it through tryClaim and, for a DefaultCache action,
 * showing the library cache's default dialog via the fragment's dialog router.
 */
package app.publications.ui

import app.di.AppComponent3
import app.publications.hub.PlainCache
import kotlin.jvm.internal.Lambda

class SubscriptionActionObserver(val fragment: PublicationDetailsFragment) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val event = p1 as PlainCache?
        if (event != null) {
            val claimed = event.tryClaim()
            // A null claim result or a non-DefaultCache action shows nothing.
            if (claimed != null) {
                val action = claimed as PlainCache
                if (action is PlainCache.DefaultCache) {
                    AppComponent3.current().getLibraryCache().showDefaultDialog(fragment.dialogRouter)
                }
            }
        }
    }

}
