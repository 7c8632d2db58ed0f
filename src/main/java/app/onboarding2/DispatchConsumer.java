package app.onboarding2;

import android.widget.Toast;

import app.avatar.AvatarPicker;

import com.evsanor.nationalpost.android.R;

import io.reactivex.functions.Consumer;

/**
 * Shared consumer whose {@code kind} selects the body to run:
 * 0 checks trial eligibility on the presenter, any other value shows a network error toast.
 */
public final class DispatchConsumer implements Consumer {
    /** Selects which body to run. */
    public final int kind;
    /** TrialPresenter for kind 0, AvatarPicker otherwise. */
    public final Object payload;

    public DispatchConsumer(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public void accept(Object object) {
        // Cases share one class; the kind value fixes the payload type, and a mismatch throws
        // ClassCastException.
        switch (kind) {
            case 0:
                {
                    TrialPresenter p = (TrialPresenter) payload;
                    // Non-silent check, so the confirmation dialog can be shown.
                    p.checkTrialEligibility(false);
                    return;
                }
            default:
                {
                    AvatarPicker pickerOwner = (AvatarPicker) payload;
                    // Uses the picker's context, so that context must still be usable when this
                    // runs.
                    Toast.makeText(pickerOwner.context, R.string.error_network_error, Toast.LENGTH_SHORT).show();
                    return;
                }
        }
    }
}
