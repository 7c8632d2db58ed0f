/*
 * Base for the view models here: subclasses register Rx subscriptions in disposables, which
 * onCleared clears, and share mutable width and height.
 */
package app.mylibrary3

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable

abstract class BaseViewModel : ViewModel() {
    init {
        // Has no effect.
        String.Companion
    }

    val disposables: CompositeDisposable = CompositeDisposable()

    override protected fun onCleared() {
        disposables.clear()
        return
    }

    /**
     * Zero means not yet calculated; ProcessItemsLambda fills these in.
     */
    var width: Int = 0
    var height: Int = 0
}
