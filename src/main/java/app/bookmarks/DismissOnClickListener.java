/*
 * Closes whichever dialog its button belongs to; it serves as the negative button of the delete
 * confirmation.
 */
package app.bookmarks;

import android.content.DialogInterface;

public final class DismissOnClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
