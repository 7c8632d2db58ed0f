/*
 * Click handler that dismisses the dialog. Both values of kind lead to the same dismiss call, and
 * which is ignored.
 */
package app.core;

import android.content.DialogInterface;

public final class DismissByKindListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DismissByKindListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (kind == 0) {
            dialog.dismiss();
        }
        else {
            dialog.dismiss();
        }
    }
}
