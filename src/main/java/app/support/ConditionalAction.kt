package app.support

import app.core.MutableRef
import app.core.Resource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class ConditionalAction(
    private val predicate: (Resource<*>) -> Boolean,
    private val action: (Resource<*>) -> Unit,
    private val container: CompositeDisposable,
    private val itemRef: MutableRef<Disposable?>
) : (Resource<*>) -> Unit {
    /**
     * The action and container.remove run only when the predicate passes; itemRef is read after the
     * action, so the action may set it first.
     */
    override fun invoke(p1: Resource<*>) {
        if (predicate(p1)) {
            action(p1)
            container.remove(itemRef.value!!)
        }
    }
}
