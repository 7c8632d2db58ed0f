/*
 * Passes each non-null collections-list state to updateCollectionsMenu, which shows or hides the
 * toolbar menu button.
 */
package app.collections

import app.activity.CollectionList
import app.core.Resource

internal class CollectionsResourceHandler(val fragment: CollectionsBaseFragment) : (Resource<*>?) -> Unit {

    override fun invoke(result: Resource<*>?) {
        if (result != null) {
            @Suppress("UNCHECKED_CAST")
            fragment.updateCollectionsMenu(result as Resource<CollectionList>)
        }
    }
}
