/*
 * Handles the auto-translate prompt's callbacks. Completion does nothing, and reaching the limit
 * asks the app component's library cache to show itself in the router fragment found through the
 * host fragment's context.
 */
package app.feed;

import app.context.NavigationRouter;
import app.di.AppComponent3;

import autotranslate.AutoTranslateDialog;

public final class DialogCallback implements AutoTranslateDialog.PromptListener {
    public final TextFlowFragment host;

    public DialogCallback(TextFlowFragment host) {
        this.host = host;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onLimitReached() {
        AppComponent3.current().getLibraryCache()
                .show(NavigationRouter.RouterLookup.getRouterFragment(host.getContext()));
    }
}
