/*
 * Receives the outcome of a sign-in started for an issue order and drives the owning OrderHelper
 * from it. An error becomes an alert dialog. A result or a cancellation both clear the order's
 * pending request and call loadIssue again.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import app.gallery.ServiceCursorHelper;
import app.oauth.AccountProvider;
import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.core.Service;

public final class LoginCallback implements AccountProvider.CancellableAuthCallback {
    public final OrderHelper owner;

    public final String issueKey;

    public LoginCallback(OrderHelper orderHelper, String str) {
        this.owner = orderHelper;
        issueKey = str;
    }

    @Override // app.oauth.AccountProvider.Callback
    public final void onError(String str) {
        OrderHelper order = this.owner;
        // While the activity is finishing, no dialog is built and the error is dropped.
        if (!order.activity.isFinishing()) {
            Context context = order.activity;
            String title = context.getString(R.string.error_dialog_title);
            // A null or empty error text falls back to the generic authorization error string.
            String message = TextUtils.isEmpty(str) ? order.activity.getString(R.string.error_user_authorization) : str;
            order.session.getClass();
            order.session.createSimpleAlertDialog(context, title, message).show();
        }
    }

    @Override // app.oauth.AccountProvider.Callback
    public final void onResult(String str, boolean flag) {
        Service currentService = ServiceCursorHelper.currentService();
        OrderHelper order = this.owner;
        if (currentService != null) {
            // The order is tracked only when a current service exists; loading goes ahead either
            // way.
            order.tracker.trackIssueOrder(currentService, this.issueKey);
        }
        // The pending request is cleared before loadIssue runs, exactly as in onCancelled.
        order.orderState.pendingRequest = null;
        order.loadIssue();
    }

    @Override // app.oauth.AccountProvider.Callback
    public final void onCancelled() {
        OrderHelper order = this.owner;
        order.orderState.pendingRequest = null;
        order.loadIssue();
    }
}
