package app.authorization;

import app.handlers.AuthorizationManager2;

/**
 * Progress listener that switches the owning AuthorizationFragment on and off. disable passes
 * false and enable passes true to the fragment's static setEnabled, so the fragment follows the
 * progress state reported through AuthorizationManager2.
 */
public final class StateSwitcher implements AuthorizationManager2.ProgressListener {
    public final AuthorizationFragment fragment;

    public StateSwitcher(AuthorizationFragment authorizationFragment) {
        this.fragment = authorizationFragment;
    }

    @Override // app.handlers.AuthorizationManager2.ProgressListener
    public final void disable() {
        AuthorizationFragment.setEnabled(this.fragment, false);
    }

    @Override // app.handlers.AuthorizationManager2.ProgressListener
    public final void enable() {
        AuthorizationFragment.setEnabled(this.fragment, true);
    }
}
