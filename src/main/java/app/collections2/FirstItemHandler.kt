/*
 * Publishes the first newspaper of a list to the owner's catalogState; a null or empty list sets
 * an Error instead.
 */
package app.collections2

import com.evsanor.pressreader.android.core.catalog.Newspaper
import app.core.Resource

class FirstItemHandler(
    private val owner: CollectionsViewModel
) : (List<Newspaper>?) -> Unit {

    override fun invoke(list: List<Newspaper>?) {
        if (list != null && list.isNotEmpty()) {
            owner.catalogState.setValue(Resource.Success(list.first(), false))
        } else {
            owner.catalogState.setValue(Resource.Error("", false))
        }
    }
}
