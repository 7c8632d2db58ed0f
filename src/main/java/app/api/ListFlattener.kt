package app.api

import io.reactivex.Flowable

/** Emits the items of a list one by one */
object ListFlattener : (List<*>) -> Flowable<*> {

    /**
     * An empty list completes with no items.
     */
    override fun invoke(list: List<*>): Flowable<*> {
        return Flowable.fromIterable(list)
    }
}
