/*
 * Turns a bundle resource into a Single of its list: a Success resource yields its data at once.
 */
package app.bundles

import app.actions.AuthCallTask
import app.core.Resource
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import io.reactivex.Single
import java.util.concurrent.Callable
import io.reactivex.schedulers.Schedulers
import io.reactivex.internal.operators.single.SingleFromCallable

class BundleFetchFunction(
    val manager: BundleManager,
    val service: Service
) : (Resource<List<Bundle>>) -> Single<List<Bundle>> {
    override fun invoke(resource: Resource<List<Bundle>>): Single<List<Bundle>> =
        if (resource is Resource.Success<List<Bundle>>) {
            Single.just(resource.data)
        } else {
            // Any other state fetches the list through AuthCallTask(1, service) when subscribed,
            // with the call run on the io scheduler.
            SingleFromCallable(AuthCallTask(1, service) as Callable<List<Bundle>>)
                .subscribeOn(Schedulers.io())
        }
}
