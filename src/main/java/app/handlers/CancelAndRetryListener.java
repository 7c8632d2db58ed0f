/*
 * Dialog button handler that cancels the dialog and then calls cancelRequest on the owner,
 * ignoring which button was pressed.
 */
package app.handlers;

import android.content.DialogInterface;

public final class CancelAndRetryListener implements DialogInterface.OnClickListener
{

    public final AuthorizationManager2 owner;

    public CancelAndRetryListener(AuthorizationManager2 owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
        owner.cancelRequest();
    }

}
