/*
 * Function object that forwards each received list to the wrapped BehaviorSubject, used as the
 * success consumer of catalog reloads.
 */
package app.issues3

import library.MyLibraryItem
import io.reactivex.subjects.BehaviorSubject

class ListSubjectOnNextReference(private val receiver: BehaviorSubject<List<MyLibraryItem>>)
    : (List<MyLibraryItem>) -> Unit{

    override fun invoke(items:List<MyLibraryItem>):Unit {
        receiver.onNext(items)
        return Unit
    }

}
