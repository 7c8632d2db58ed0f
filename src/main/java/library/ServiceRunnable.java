/*
 * Refreshes the given service through owner.refresh each time it runs, on whatever thread runs it.
 */
package library;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.functions.Action;

public final class ServiceRunnable implements Action {

    public final MyLibrary owner;
    public final Service service;

    public ServiceRunnable(Service service, MyLibrary owner, boolean forced) {
        this.owner = owner;
        this.service = service;
    }

    @Override
    public final void run() {
        owner.refresh(service);
    }

}
