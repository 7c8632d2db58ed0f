/*
 * Error callback that turns a throwable into a connection-error resource, built with the cache's
 * context, and emits it on the given item-list subject.
 */
package app.catalog3

import app.core.Resource
import app.support.ErrorMapper
import io.reactivex.subjects.BehaviorSubject
import userprofile.ItemList

class ErrorResultWrapper(
    private val subject: BehaviorSubject<Resource<ItemList>>,
    private val owner: UserSubjectCache
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        subject.onNext(ErrorMapper.toConnectionError(owner.context, e) as Resource<ItemList>)
    }
}
