package app.bundles

import app.actions.AuthCallTask
import app.core.Resource
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.internal.operators.single.SingleFromCallable

/**
 * A Success passes its data straight on without a request; any other state starts a new call on
 * the IO scheduler.
 */
class BundleFetchFunction(
    val manager: BundleManager,
    val service: Service
) : (Resource<*>) -> Single<*> {
    override fun invoke(resource: Resource<*>): Single<*> =
        if (resource is Resource.Success<*>) {
            Single.just(resource.data)
        } else {
            SingleFromCallable(AuthCallTask(1, service))
                .subscribeOn(Schedulers.io())
        }
}
