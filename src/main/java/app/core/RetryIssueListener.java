/*
 * Click handler that, unless the activity is finishing, dismisses the dialog and opens the
 * purchase fragment for the stored response with Boolean.FALSE.
 */
package app.core;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

public final class RetryIssueListener implements DialogInterface.OnClickListener {
    public final OrderHelper helper;
    public final GetIssuesResponse response;

    public RetryIssueListener(OrderHelper helper, GetIssuesResponse response) {
        this.helper = helper;
        this.response = response;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OrderHelper self = helper;
        if (!self.activity.isFinishing()) {
            dialog.dismiss();
            self.openPurchaseFragment(response, Boolean.FALSE);
        }
    }
}
