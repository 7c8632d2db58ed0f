package account.update;

import androidx.activity.r_2;

import bundles.BundleFactory;

import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;
import com.evsanor.pressreader.android.core.RouterFragment;

import tuples.Pair2;

/**
 * Reacts to password change outcomes by dismissing the about fragment; success also signals the
 * router before dismissing.
 */
public final class AccountUpdateListener implements ChangePasswordView.Listener {
    public final AboutFragment fragment;

    public AccountUpdateListener(AboutFragment aboutFragment) {
        this.fragment = aboutFragment;
    }

    @Override
    public final void onSuccess() {
        AboutFragment aboutFragment = this.fragment;
        // Dismiss preparation runs first in both paths, so the fragment is ready before any result
        // is posted or it closes.
        aboutFragment.prepareDismiss();
        RouterFragment routerFragment = aboutFragment.getRouterFragment();
        // Without a router the success still dismisses, just without the account update result.
        if (routerFragment != null) {
            // Let the router know that the account was updated
            r_2.d(BundleFactory.bundleOf(new Pair2[]{new Pair2("account_update_value", Boolean.TRUE)}), routerFragment, "account_update_key");
        }
        aboutFragment.dismiss();
    }

    @Override
    public final void close() {
        AboutFragment aboutFragment = this.fragment;
        aboutFragment.prepareDismiss();
        aboutFragment.dismiss();
    }
}
