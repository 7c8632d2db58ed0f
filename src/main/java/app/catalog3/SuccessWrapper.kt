/*
 * Success callback that wraps a loaded item list in a success resource and emits it on the
 * subject.
 */
package app.catalog3

import app.core.Resource
import io.reactivex.subjects.BehaviorSubject
import userprofile.ItemList

class SuccessWrapper(
    private val subject: BehaviorSubject<Resource<ItemList>>
) : (ItemList) -> Unit {
    override fun invoke(items: ItemList) {
        subject.onNext(Resource.Success(items, false))
    }
}
