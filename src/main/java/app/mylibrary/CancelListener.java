/*
 * Dialog cancel handler whose action depends on type. Type 0 treats context as an
 * OpenIssueController and disposes its pending subscription, if it has one. Any other value treats
 * context as an OAuthDialog and forwards the cancel to its callback, if set.
 */
package app.mylibrary;

import android.content.DialogInterface;

import app.oauth.OAuthDialog;

public final class CancelListener implements DialogInterface.OnCancelListener
{
  public CancelListener(int type, Object context)
  {
    this.context = context;
    this.type = type;
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
    switch (type)
    {
      case 0:
        {
          // The cast throws ClassCastException when type and context do not match.
          OpenIssueController controller = (OpenIssueController) context;
          if (controller.subscription != null)
          {
            controller.subscription.dispose();
          }
          break;
        }
      default:
        {
          OAuthDialog dialog2 = (OAuthDialog) context;
          if (dialog2.callback != null)
          {
            dialog2.callback.onCancel();
          }
          break;
        }
    }
  }

  public final int type;
  public final Object context;
}
