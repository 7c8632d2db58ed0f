package app.accounts.migration

import com.evsanor.pressreader.android.core.Service
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Runs the per-cid work for every cid and completes once all of it is done
 */
internal class ServiceListFlatMapper(
    private val service: Service,
) : (List<String>) -> Completable {

    /**
     * An empty cid list completes at once; an error from any cid fails the whole Completable.
     */
    override fun invoke(cids: List<String>): Completable {
        return Observable.fromIterable(cids)
            .flatMap(
                CidServiceMapper(service)
            )
            .ignoreElements()
    }
}
