/*
 * Reachability listener that asks the reader state presenter to refresh its state whenever it
 * receives a list. The contents of the list play no part.
 */
package app.mirovik.presenter;

import app.core.ServiceReachability;

import java.util.List;

public final class RefreshOnLoadListener implements ServiceReachability.Listener {
    public final ReaderStatePresenter presenter;

    public RefreshOnLoadListener(ReaderStatePresenter readerStatePresenter) {
        this.presenter = readerStatePresenter;
    }

    @Override
    public final void accept(Object obj) {
        List it = (List) obj;
        this.presenter.refreshState();
    }
}
