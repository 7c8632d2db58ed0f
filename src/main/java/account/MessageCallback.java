package account;

import android.os.Bundle;
import android.widget.Toast;

import app.oauth.OAuthDialog;

/**
 * Dialog callback: success reloads the account, errors show a long toast, cancel and dismiss
 * do nothing.
 */
public final class MessageCallback implements OAuthDialog.Callback {
    public final AccountDetailsFragment fragment;

    public MessageCallback(AccountDetailsFragment accountDetailsFragment) {
        this.fragment = accountDetailsFragment;
    }

    @Override
    public final void onResult(Bundle bundle) {
        // The linked profile changed: the account is loaded again.
        this.fragment.sendAction(SocialLinkAction.Refresh.INSTANCE);
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onError(String message) {
        // The message is shown as given, so it may be null or empty.
        Toast.makeText(this.fragment.getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onDismiss() {
    }
}
