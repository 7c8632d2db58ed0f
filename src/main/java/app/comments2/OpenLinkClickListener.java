/*
 * Dialog button listener that opens its URL with an ACTION_VIEW intent started from the row's
 * context.
 */
package app.comments2;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import logging.Logger2;

public final class OpenLinkClickListener implements DialogInterface.OnClickListener {

    public final CommentThreadAdapter.CommentViewHolder holder;
    public final String url;

    public OpenLinkClickListener(CommentThreadAdapter.CommentViewHolder holder, String url) {
        this.holder = holder;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the launch, so it closes even when the launch fails.
        dialog.dismiss();
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(url));
            this.holder.itemView.getContext().startActivity(browserIntent);
        } catch (Exception e) {
            Logger2.error(e);
        }
    }
}
