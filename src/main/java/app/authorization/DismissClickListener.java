/*
 * Dialog click listener that dismisses the dialog it is attached to. The stored choice selects a
 * switch branch, but both branches dismiss, so every choice value behaves alike.
 */
package app.authorization;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final int choice;

    public DismissClickListener(int i) {
        this.choice = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.choice) {
            case 0:
                dialogInterface.dismiss();
                return;
            default:
                dialogInterface.dismiss();
                return;
        }
    }
}
