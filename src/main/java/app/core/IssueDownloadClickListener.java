/*
 * Dialog button handler that acts once per shared flag. It dismisses the dialog and passes false
 * to the owner's callback, then reports the stored issue to the owner's response listener through
 * onFailure.
 */
package app.core;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

public final class IssueDownloadClickListener implements DialogInterface.OnClickListener {
    public final OrderHelper owner;

    public final MutableRef handled;

    public final GetIssuesResponse issue;

    public IssueDownloadClickListener(OrderHelper orderHelper, MutableRef mutableRef, GetIssuesResponse getIssuesResponse) {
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
            // The listener is read from the owner after the callback has run, not captured at
            // construction. When none is set, the issue is not reported, but the dismiss and
            // callback have already happened.
            OrderHelper.ResponseListener responseListener = this.owner.responseListener;
            if (responseListener != null) {
                responseListener.onFailure(this.issue);
            }
        }
    }
}
