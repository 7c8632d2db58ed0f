package reactive

import android.util.Log
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Subscribing fire-and-forget work and keeping subscriptions with their owner's disposables.
 */
object DisposableUtils {
    private const val TAG = "DisposableUtils"

    /** Keeps the subscription in the container, which disposes it with the rest. */
    @JvmStatic
    fun add(container: CompositeDisposable, disposable: Disposable) {
        container.add(disposable)
    }

    /** Runs the work; an error is only logged. */
    @JvmStatic
    fun subscribe(completable: Completable): Disposable =
        completable.subscribe({}, { error -> Log.w(TAG, "Background work failed", error) })

    /** Runs the request for its side effects and drops the result; an error is only logged. */
    @JvmStatic
    fun subscribe(single: Single<*>): Disposable =
        single.subscribe({}, { error -> Log.w(TAG, "Background request failed", error) })
}
