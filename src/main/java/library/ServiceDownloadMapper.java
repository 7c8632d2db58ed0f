/*
 * Maps each Service to a Completable that calls owner.refresh for that service on the io
 * scheduler, so the refresh runs off the calling thread.
 */
package library;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.Completable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public final class ServiceDownloadMapper implements Function {

    public final MyLibrary owner;
    public final boolean forced;

    public ServiceDownloadMapper(MyLibrary owner) {
        this.owner = owner;
        forced = false;
    }

    @Override
    public final Object apply(Object value) {
        Service arg = (Service) value;
        // Refreshes the service's library on a background scheduler
        ServiceRunnable refresh = new ServiceRunnable(arg, owner, forced);
        Completable job = Completable.fromAction(refresh).subscribeOn(Schedulers.io());
        // The refresh starts only when the returned Completable is subscribed to.
        return Completable.wrap(job);
    }

}
