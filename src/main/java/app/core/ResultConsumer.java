/*
 * Callback that turns one asynchronous result into UI, chosen by kind. With kind 0, owner is an
 * OrderHelper and result a Boolean. The helper's order state then decides between loading the
 * issue, a credits confirmation dialog, a purchase path, or a server-error dialog. Any other kind
 * forwards the result into a MutableLiveData.
 */
package app.core;

import android.app.Activity;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.MutableLiveData;

import app.di.AppComponent3;
import app.events.ProfileFollowersEvent;
import app.hints.CreditsHint;
import io.reactivex.functions.Consumer;
import app.webview.WebViewDialog;
import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.core.Service;

public final class ResultConsumer implements Consumer {
    public final int kind;
    public final Object owner;

    public ResultConsumer(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void accept(Object result) {
        switch (kind) {
            case 0: {
                OrderHelper self = (OrderHelper) owner;
                // The result must be a non-null Boolean, because it is unboxed below.
                Boolean shouldProceed = (Boolean) result;
                SubscriptionState subscription = self.orderState.serviceResult;
                CreditsHint creditsHint = self.session.creditsHint;
                // The dialog buttons built below share this flag, so only the first click on
                // either button acts.
                MutableRef handled = new MutableRef<>(Boolean.FALSE);
                if (subscription != null && self.orderState.service != null) {
                    // Branch order: a true result loads the issue at once. Otherwise the credits
                    // dialog is tried (credits above 0, valid, not in trial, hint unseen, feature
                    // enabled); then the invalid-subscription path; anything else loads the issue.
                    if (shouldProceed) {
                        self.loadIssue();
                    } else if (subscription.credits > 0 && subscription.valid && !subscription.isInTrial()
                            && !creditsHint.isShown() && self.config.subscriptions.creditsDialogEnabled) {
                        // Shows the trial plan together with the remaining credits.
                        String message = self.activity.getString(R.string.subscription_plan) + "\t\t"
                                + self.activity.getString(R.string.trial_subscription) + "\n\n"
                                + self.activity.getString(R.string.remaining_credits) + "\t\t"
                                + self.activity.getString(R.string.remaining_credits_format, Integer.valueOf(subscription.credits));
                        // If the activity is finishing, no dialog is shown and the issue is not
                        // loaded either.
                        if (!self.activity.isFinishing()) {
                            new AlertDialog.Builder(self.activity)
                                    .setTitle(self.activity.getString(R.string.account_status))
                                    .setMessage(message)
                                    .setCancelable(true)
                                    .setPositiveButton(self.activity.getString(R.string.btn_confirm),
                                            new RefreshOnceListener(self, handled))
                                    .setNegativeButton(self.activity.getString(R.string.btn_cancel),
                                            new ActionClickListener2(0, self, handled))
                                    .show();
                        }
                    } else if (subscription.type != 1 && !subscription.valid && !self.orderState.service.hasFreeAccess()) {
                        // Reached for a subscription that is not type 1, is not valid, and whose
                        // service grants no free access. A finishing activity ends the flow here.
                        Activity activity = self.activity;
                        if (!activity.isFinishing()) {
                            // The subscription's purchaseUrl wins over the configured
                            // subscribeUrl. The inactive-subscription dialog appears only when
                            // both are empty.
                            if (!TextUtils.isEmpty(subscription.purchaseUrl)) {
                                String url = subscription.purchaseUrl;
                                // The purchase is tracked before the page opens, so it counts even
                                // if the web view is closed at once.
                                AppComponent3.current().getPurchaseTracker().trackExternalPurchase();
                                Service service = self.orderState.service;
                                WebViewDialog dialog = new WebViewDialog(self.activity, null, service);
                                dialog.pageListener = null;
                                dialog.open(url);
                            } else {
                                String subscribeUrl = self.config.purchase.subscribeUrl;
                                // subscribeUrl must be non-null, because isEmpty is called on it.
                                if (!subscribeUrl.isEmpty()) {
                                    AppComponent3.current().getLibraryCache().openUrl(activity, subscribeUrl);
                                } else {
                                    new AlertDialog.Builder(activity)
                                            .setTitle(activity.getString(R.string.account_status))
                                            .setMessage(activity.getString(R.string.dlg_inactive_subscription))
                                            .setPositiveButton(activity.getString(R.string.btn_ok),
                                                    new ChoiceClickListener(0, self, handled))
                                            .show();
                                }
                            }
                        }
                    } else {
                        self.loadIssue();
                    }
                } else if (!self.activity.isFinishing()) {
                    // Missing subscription or service data leads here, unless the activity is
                    // finishing.
                    new AlertDialog.Builder(self.activity)
                            .setTitle(R.string.error_dialog_title)
                            .setMessage(R.string.error_contacting_server)
                            .setPositiveButton(R.string.btn_retry, new RetryLoadClickListener(self, handled))
                            .setNegativeButton(R.string.btn_cancel, new StopOnceListener(self, handled))
                            .show();
                }
                return;
            }
            // owner must be a MutableLiveData and result a ProfileFollowersEvent. setValue must
            // run on the main thread.
            default: {
                MutableLiveData liveData = (MutableLiveData) owner;
                ProfileFollowersEvent event = (ProfileFollowersEvent) result;
                liveData.setValue(event);
                return;
            }
        }
    }
}
