/*
 * Action that calls resolve() on the stored HostResolver only when the static
 * HostResolver.isHijacked() check returns true.
 */
package app.api;

import io.reactivex.functions.Action;

public final class ConditionalRefreshTask implements Action {

    public final HostResolver resolver;

    public ConditionalRefreshTask(HostResolver hostResolver) {
        this.resolver = hostResolver;
    }

    @Override
    public final void run() {
        HostResolver hostResolver = resolver;
        if (HostResolver.isHijacked())
            hostResolver.resolve();
    }
}
