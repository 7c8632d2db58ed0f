/*
 * Dialog cancel listener that drops the gift holder's reference to its progress dialog once that
 * dialog is cancelled.
 */
package app.articles.preview;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {

    public final GiftViewHolder holder;

    public CancelListener(GiftViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        holder.progressDialog = null;
    }
}
