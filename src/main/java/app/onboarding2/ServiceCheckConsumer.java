/*
 * Reacts to manual sign-in events delivered on the main thread, starting a silent eligibility
 * check only when the event's service is present, entitled and registered.
 */
package app.onboarding2;

import app.events.ManualSignInEvent;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.functions.Consumer;

/**
 * Checks trial eligibility after a manual sign-in event.
 */
public final class ServiceCheckConsumer implements Consumer {
    public final TrialPresenter presenter;

    public ServiceCheckConsumer(TrialPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object object) {
        ManualSignInEvent event = (ManualSignInEvent) object;
        TrialPresenter p = presenter;
        Service service = event.getService();
        // Silent mode suppresses only the confirmation dialog; a not-eligible result still shows
        // its error dialog.
        if ((service != null) && service.isEntitled() && service.isRegisteredUser()) {
            p.checkTrialEligibility(true);
        }
    }
}
