/*
 * When the dialog is dismissed, disposes the picker's pending requests; the composite then
 * disposes anything added to it later.
 */
package app.bookmarks;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final TranslationLanguagePicker owner;

    public DismissListener(TranslationLanguagePicker owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.disposables.dispose();
    }
}
