/*
 * Turns a combined eligibility result into a dialog on the presenter's activity. The result's
 * second to fourth slots carry the eligibility response, the subscription list and an unlimited
 * flag. The first subscription with a promo campaign, together with an eligible response, leads to
 * the confirmation dialog; otherwise the unlimited-access or not-eligible dialog is shown. Every
 * dialog's button and dismiss listeners share the same presenter, and the error branch also
 * broadcasts a trial-ineligible event on the default relay.
 */
package app.onboarding2;

import android.content.Context;
import android.util.SparseArray;

import androidx.appcompat.app.AlertDialog;

import app.di.AppComponent3;
import app.events.TrialIneligibleEvent;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.registration.PromoCampaign;
import com.evsanor.pressreader.android.registration.Subscription;

import io.reactivex.functions.Consumer;

import androidx.appcompat.view.ContextThemeWrapper;

import reactive.ValueRelay;

import registration.CompositeCancelListener;

import app.common.Quad;
import app.text.TemplateFormatter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Shows the trial confirmation dialog or the not-eligible dialog for an eligibility result.
 */
public final class TrialEligibilityConsumer implements Consumer {
    public final TrialPresenter presenter;
    /**
     * When true, an eligible result shows no dialog at all; the error branch ignores this flag.
     */
    public final boolean silent;

    public TrialEligibilityConsumer(TrialPresenter presenter, boolean silent) {
        this.presenter = presenter;
        this.silent = silent;
    }

    @Override
    public void accept(Object object) {
        Quad result = (Quad) object;
        TrialPresenter p = presenter;
        boolean sil = silent;
        SparseArray disabledSubscriptions = (SparseArray) result.first;
        TrialEligibilityResponse response = (TrialEligibilityResponse) result.second;
        // The list must be non-null because it is iterated at once; an empty list leaves no promo
        // subscription, so the error branch runs.
        List subscriptions = (List) result.third;
        Iterator iter1 = subscriptions.iterator();
        /* Find first subscription with promo campaign */
        Subscription promoSub = null;
        // Only the first match is kept; later subscriptions with a campaign are never looked at.
        while (iter1.hasNext()) {
            Subscription sub = (Subscription) iter1.next();
            if (sub.promoCampaign != null) {
                promoSub = sub;
                break;
            }
        }
        Context ctx = p.activity;
        // Both must hold, a promo subscription and an eligible response; if either is missing, the
        // result goes to the error branch.
        if (promoSub != null && response.eligible) {
            /* Trial eligible → show confirmation dialog (unless silent) */
            if (!sil) {
                String msgFormat = ctx.getString(R.string.pressreader_7day_trial_2018_ConfirmationBody);
                PromoCampaign campaign = promoSub.promoCampaign;
                HashMap tokens = new HashMap<>();
                tokens.put("{price}", promoSub.price);
                if (campaign != null) {
                    Calendar cal = Calendar.getInstance();
                    // Field 5 is Calendar.DATE, so the date moves forward by the campaign's
                    // duration in days; with a duration of 7, the start date shown is seven days
                    // from now.
                    cal.add(5, campaign.duration);
                    tokens.put("{duration}", String.valueOf(campaign.duration));
                    // Uses the device locale, so month abbreviations follow the user's language.
                    SimpleDateFormat fmt = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());
                    tokens.put("{start_date}", fmt.format(cal.getTime()));
                } else {
                    tokens.put("{duration}", "");
                    tokens.put("{start_date}", "");
                }
                String formattedBody = TemplateFormatter.format(msgFormat, tokens);
                // The positive listener keeps the response so its promo code is at hand when the
                // user accepts.
                PromoClickListener yesListener = new PromoClickListener(p, promoSub, response);
                ReleaseClickListener cancelListener = new ReleaseClickListener(p);
                /* Build and show AlertDialog */
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(
                                new ContextThemeWrapper(ctx, R.style.Theme_Pressreader),
                                R.style.Theme_Pressreader_Info_Dialog_Alert);
                builder.setTitle(R.string.pressreader_7day_trial_2018_ConfirmationTitle);
                builder.setMessage(formattedBody);
                builder.setPositiveButton(R.string.pressreader_7day_trial_2018_ConfirmationOK, yesListener);
                builder.setNegativeButton(R.string.pressreader_7day_trial_2018_ConfirmationCancel, cancelListener);
                // A back press or outside tap cancels the dialog without any button click, so this
                // listener covers that exit.
                CompositeCancelListener cancelDismiss = new CompositeCancelListener(1, p);
                builder.setOnCancelListener(cancelDismiss);
                builder.show();
            }
        } else {
            /* Not eligible → error dialog */
            Boolean isUnlimited = (Boolean) result.fourth;
            if (promoSub == null) {
                Iterator iter2 = subscriptions.iterator();
                while (iter2.hasNext()) {
                    Subscription sub = (Subscription) iter2.next();
                    if (sub.isTrial) {
                        promoSub = null;
                        break;
                    }
                }
            }
            AppComponent3 comp = AppComponent3.current();
            comp.getServiceManager().getCurrentService();
            if (isUnlimited) {
                /* Show unlimited warning dialog */
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(
                                new ContextThemeWrapper(ctx, R.style.Theme_Pressreader));
                builder.setTitle(R.string.trial_error_eligibility_title);
                builder.setMessage(R.string.trial_error_eligibility_unlimited);
                DismissClickListener exploreListener = new DismissClickListener(p);
                builder.setNegativeButton(R.string.trial_error_eligibility_unlimited_start_exploring, exploreListener);
                // Both ways of leaving this dialog, the button and a back press, pass through this
                // dismiss listener, so the presenter is released either way.
                UnlimitedDismissListener closeListener = new UnlimitedDismissListener(p);
                builder.setOnDismissListener(closeListener);
                builder.show();
            } else {
                /* Show not-eligible error dialog */
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(
                                new ContextThemeWrapper(ctx, R.style.Theme_Pressreader));
                builder.setTitle(R.string.trial_error_eligibility_title);
                builder.setMessage(R.string.trial_error_eligibility);
                YesClickListener yesListener = new YesClickListener(p);
                builder.setPositiveButton(R.string.btn_yes, yesListener);
                NoClickListener noListener = new NoClickListener(p);
                builder.setNegativeButton(R.string.btn_no, noListener);
                ErrorDismissListener dismissListener = new ErrorDismissListener(p);
                // Yes, No and any other close all end here, so the presenter is released whichever
                // way this dialog goes away.
                builder.setOnDismissListener(dismissListener);
                builder.show();
            }
            ValueRelay relay = ValueRelay.DEFAULT;
            // Emitted after either error dialog is shown, even for a silent check, so every relay
            // subscriber to this event type is told.
            relay.emit(new TrialIneligibleEvent());
        }
    }
}
