package app.issues3

import kotlin.jvm.internal.FunctionReferenceImpl
import library.MyLibraryItem
import io.reactivex.subjects.BehaviorSubject

/**
 * Function reference bound to one subject, so each invocation forwards the list to that subject's
 * onNext.
 */
class ListSubjectOnNextReference(subject:BehaviorSubject<List<MyLibraryItem>>)
    : FunctionReferenceImpl(1,subject,BehaviorSubject::class.java, "onNext", "onNext(Ljava/lang/Object;)V", 0)
    , (List<MyLibraryItem>) -> Unit{

    override fun invoke(items:List<MyLibraryItem>):Unit {
        (receiver as BehaviorSubject<List<MyLibraryItem>>).onNext(items)
        return Unit
    }

}
