package app.inject;

import android.content.DialogInterface;

/**
 * Dialog button handler that only dismisses the dialog; the flags read has no effect.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int flags = AutoTranslateSettingsFragment.defaultFlags;
        dialogInterface.dismiss();
    }
}
