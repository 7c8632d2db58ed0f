/*
 * Connects the auto-translate prompt to a flow screen. Finishing the prompt runs an optional
 * callback, and reaching the limit shows the library cache's dialog through the fragment's dialog
 * router. Both the callback and the fragment come in through the constructor.
 */
package app.flow.listeners;

import app.di.AppContext;

import autotranslate.AutoTranslateDialog;

import com.evsanor.pressreader.android.flow.base.FlowRouterFragment;

public final class DialogCallbacks implements AutoTranslateDialog.PromptListener {
    public final FlowRouterFragment fragment;
    public final Runnable onComplete;

    public DialogCallbacks(Runnable runnable, FlowRouterFragment flowRouterFragment) {
        this.onComplete = runnable;
        this.fragment = flowRouterFragment;
    }

    @Override // autotranslate.AutoTranslateDialog.PromptListener
    public final void onComplete() {
        Runnable runnable = this.onComplete;
        // The callback may be null, in which case completing the prompt does nothing.
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override // autotranslate.AutoTranslateDialog.PromptListener
    public final void onLimitReached() {
        AppContext.current().getLibraryCache().show(this.fragment.getDialogRouter());
    }
}
