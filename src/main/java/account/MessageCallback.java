package account;

import android.os.Bundle;
import android.widget.Toast;

import app.oauth.OAuthDialog;

/**
 * Dialog callback: success moves to the start screen, errors show a long toast, cancel and dismiss
 * do nothing.
 */
public final class MessageCallback implements OAuthDialog.Callback2 {
    public final AccountDetailsFragment fragment;

    public MessageCallback(AccountDetailsFragment accountDetailsFragment) {
        this.fragment = accountDetailsFragment;
    }

    @Override
    public final void onResult(Bundle bundle) {
        int i = AccountDetailsFragment.defaultCode;
        this.fragment.sendAction(AppConfiguration.StartScreen.INSTANCE);
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onError(String str) {
        // The message is shown as given, so it may be null or empty.
        Toast.makeText(this.fragment.getContext(), str, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onDismiss() {
    }
}
