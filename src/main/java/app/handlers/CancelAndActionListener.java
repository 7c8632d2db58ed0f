/*
 * Dialog button handler that cancels the dialog and then asks the owner to authorize with the
 * message, title and action label captured at construction. The button pressed does not change
 * what happens.
 */
package app.handlers;

import android.content.DialogInterface;

public final class CancelAndActionListener implements DialogInterface.OnClickListener
{

    public final AuthorizationManager2 owner;
    public final String message;
    public final String title;
    public final String actionLabel;

    public CancelAndActionListener(AuthorizationManager2 owner, String message, String title,
                                String actionLabel)
    {
        this.owner = owner;
        this.message = message;
        this.title = title;
        this.actionLabel = actionLabel;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
        owner.authorizeWithCredentials(message, title, actionLabel);
    }

}
