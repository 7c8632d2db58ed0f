/*
 * Positive-button listener of the trial confirmation dialog: a click closes the dialog and reads
 * the promo code from the stored eligibility response.
 */
package app.onboarding2;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.registration.Subscription;

/**
 * Dismisses the trial confirmation dialog.
 */
public final class PromoClickListener implements DialogInterface.OnClickListener {
    public final TrialPresenter presenter;
    public final TrialEligibilityResponse eligibility;

    public PromoClickListener(TrialPresenter presenter, Subscription subscription, TrialEligibilityResponse eligibility) {
        this.presenter = presenter;
        this.eligibility = eligibility;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TrialEligibilityResponse elig = eligibility;
        // The confirmation dialog has only a cancel listener, and dismiss does not trigger cancel,
        // so this click does not release the presenter.
        dialog.dismiss();
        String promoCode = elig.promoCode;
    }
}
