/*
 * Shows a connection-error dialog with Retry and Cancel buttons, or runs the stored action when
 * the network is up. performAction checks connectivity first, and showRetryDialog builds the
 * dialog from the inherited message and callbacks.
 */
package app.core;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.di.AppComponent3;
import app.main.DialogRetryHandler;
import com.evsanor.nationalpost.android.R;

public final class DialogPresenter extends BaseDialogController {
    public final void performAction() {
        // With no connection the action is not run. With a connection and no actionCallback, the
        // call does nothing.
        if (!NetworkUtils.isNetworkConnected()) {
            showRetryDialog();
        } else if (actionCallback != null) {
            actionCallback.run();
        }
    }

    public final void showRetryDialog() {
        // In offline mode no dialog appears, and completionListener is not used either.
        if (AppComponent3.current().getAppConfiguration().getAppMode().isOfflineMode()) {
            return;
        }

        // The cancel handler and both button handlers receive this one Boolean reference, so all
        // three see the same flag.
        var retryRequested = new MutableRef<>(false);
        var builder = new AlertDialog.Builder(context);
        // A null message falls back to the error_connection string.
        builder.setMessage(message != null
                        ? message
                        : context.getString(R.string.error_connection))
                .setCancelable(true)
                .setOnCancelListener(new CancelDismissListener(retryRequested, this))
                .setPositiveButton(context.getString(R.string.btn_retry),
                        new DismissClickListener(retryRequested, this))
                .setNegativeButton(context.getString(R.string.btn_cancel),
                        new DismissOnceClickListener(retryRequested, this))
                .show();

        // This runs right after show returns. A non-null completionListener must be a
        // DialogRetryHandler, or the cast throws.
        if (completionListener != null) {
            ((DialogRetryHandler) completionListener).restoreDialog();
        }
    }

    public DialogPresenter(Context context) {
        super(context);
    }
}
