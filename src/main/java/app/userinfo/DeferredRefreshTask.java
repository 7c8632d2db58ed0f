/*
 * Action that marks the ActionsConfig as refreshed before calling its refresher, so the flag is
 * already true while refresh runs.
 */
package app.userinfo;

import app.actions.Action;

public final class DeferredRefreshTask implements Action {

    public final ActionsConfig owner;

    public DeferredRefreshTask(ActionsConfig actionsConfig) {
        this.owner = actionsConfig;
    }

    @Override
    public final void run() {
        ActionsConfig config = this.owner;
        config.refreshed = true;
        config.refresher.refresh();
    }
}
