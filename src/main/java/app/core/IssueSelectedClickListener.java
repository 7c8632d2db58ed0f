/*
 * Dialog button handler that acts once per shared flag. It dismisses the dialog and passes false
 * to the owner's callback, then hands the stored issue to the owner's response listener through
 * onSuccess.
 */
package app.core;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

public final class IssueSelectedClickListener implements DialogInterface.OnClickListener {
    public final OrderHelper owner;

    public final MutableRef handled;

    public final GetIssuesResponse issue;

    public IssueSelectedClickListener(OrderHelper orderHelper, MutableRef mutableRef, GetIssuesResponse getIssuesResponse) {
        this.owner = orderHelper;
        this.handled = mutableRef;
        this.issue = getIssuesResponse;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.owner.getClass();
        MutableRef mutableRef = this.handled;
        if (!((Boolean) mutableRef.value).booleanValue()) {
            mutableRef.value = Boolean.TRUE;
            dialogInterface.dismiss();
            this.owner.invokeCallback(false);
            // The listener is read at click time. A null listener skips only the report; the
            // dialog is still dismissed and the callback still called.
            OrderHelper.ResponseListener responseListener = this.owner.responseListener;
            if (responseListener != null) {
                responseListener.onSuccess(this.issue);
            }
        }
    }
}
