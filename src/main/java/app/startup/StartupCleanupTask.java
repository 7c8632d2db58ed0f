package app.startup;

import app.di.AppComponent3;

import io.reactivex.functions.Action;

/**
 * Action that calls setEnabled(false) on the application component's provider.
 */
public final class StartupCleanupTask implements Action {

    @Override
    public final void run() {
        // Looks up the component instance each time the action runs rather than holding it.
        AppComponent3.getInstance().getProvider().setEnabled(false);
    }
}
