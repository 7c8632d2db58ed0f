/*
 * Holds thumbnail URL and size fields shared by subclasses, plus one CompositeDisposable that
 * subclasses add to and onCleared empties.
 */
package app.issues3

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable

abstract class BaseViewModel:ViewModel(){

    @JvmField
    var baseUrl=""

    @JvmField
    var thumbnailWidth=0
    @JvmField
    var thumbnailHeight=0

    val subscriptions= CompositeDisposable()

    public override fun onCleared(){
        subscriptions.clear()
    }

}
