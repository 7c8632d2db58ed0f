/*
 * Handles a failed credential lookup started by authorizeWithCredentials. It reports the error,
 * ends the progress indicator and picks a connection or authorization message. It then disposes
 * the request, offers a retry dialog for I/O failures, or shows a plain error dialog. The
 * credentials are kept so the retry button can reuse them.
 */
package app.handlers;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.core.auth.AuthorizationException;

import java.io.IOException;

import io.reactivex.functions.Consumer;
import logging.Logger2;

public final class AuthErrorConsumer implements Consumer {
    
    public final AuthorizationManager2 owner;
    
    public final String userName;
    
    public final String activationNumber;
    
    public final String clientNumber;
    
    public AuthErrorConsumer(AuthorizationManager2 owner, String userName, String activationNumber, String clientNumber) {
        this.owner = owner;
        this.userName = userName;
        this.activationNumber = activationNumber;
        this.clientNumber = clientNumber;
    }
    
    @Override
    public final void accept(Object value) {
        Throwable error = (Throwable) value;
        AuthorizationManager2 manager = this.owner;
        Logger2.report(error);
        manager.hideProgress();
        boolean isConnectionError = error instanceof IOException;
        Context context = manager.context;
        String message;
        if (isConnectionError) {
            message = context.getString(R.string.error_connection);
        } else {
            message = context.getString(R.string.error_user_authorization);
        }
        
        // When isFatal is set, the request is disposed instead of showing any dialog.
        if (manager.isFatal) {
            new AuthorizationException(message, error);
            manager.cancelRequest();
        } else if (isConnectionError) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message);
            builder.setCancelable(false);
            
            String retryText = context.getString(R.string.btn_retry);
            builder.setPositiveButton(retryText, new CancelAndActionListener(manager, this.userName, this.activationNumber, this.clientNumber));
            builder.setNegativeButton(context.getString(R.string.btn_cancel), new CancelAndRetryListener(manager));
            builder.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.error_dialog_title);
            builder.setMessage(message);
            builder.setPositiveButton(context.getString(R.string.btn_ok), new DismissDialogListener());
            builder.show();
        }
    }
}
