/*
 * Alert dialog whose show does nothing; the int argument is the theme resource id passed on to
 * AlertDialog.
 */
package app.core;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public final class SilentAlertDialog extends AlertDialog {
    // Intentionally never shown.
    @Override // androidx.appcompat.app.AlertDialog
    public final void show() {
    }

    public SilentAlertDialog(Context context, int i) {
        super(context, i);
    }
}
