/*
 * Click handler that dismisses the dialog and opens the purchase fragment for the stored issues
 * response, passing Boolean.FALSE. Unlike RetryIssueListener, it acts even when the activity is
 * finishing.
 */
package app.core;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

public final class IssuesDismissListener implements DialogInterface.OnClickListener {
    public final OrderHelper helper;
    public final GetIssuesResponse response;

    public IssuesDismissListener(OrderHelper helper, GetIssuesResponse response) {
        this.helper = helper;
        this.response = response;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OrderHelper self = helper;
        dialog.dismiss();
        self.openPurchaseFragment(response, Boolean.FALSE);
    }
}
