package app.rx

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

/**
 * Binds a single to an activity: when the activity is destroyed before the value comes, the work
 * is disposed and nothing reaches the subscriber. Subscribe on the main thread (the activity's
 * lifecycle is watched from there); an activity that is no lifecycle owner leaves the single as
 * it is.
 */
class ActivityBoundTransformer<T : Any>(private val activity: Activity?) : SingleTransformer<T, T> {

    override fun apply(upstream: Single<T>): SingleSource<T> {
        val owner = activity as? LifecycleOwner ?: return upstream
        return Single.create { emitter ->
            val work = upstream.subscribe({ emitter.onSuccess(it) }, { emitter.tryOnError(it) })
            val observer = object : DefaultLifecycleObserver {
                override fun onDestroy(source: LifecycleOwner) {
                    work.dispose()
                }
            }
            owner.lifecycle.addObserver(observer)
            emitter.setCancellable {
                work.dispose()
                activity?.runOnUiThread { owner.lifecycle.removeObserver(observer) }
            }
        }
    }
}
