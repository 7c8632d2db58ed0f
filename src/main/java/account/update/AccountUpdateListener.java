/*
 * Handles the two outcomes of the change-password view for an AboutFragment. Both outcomes hide
 * the keyboard and dismiss the fragment. Success also posts a fragment result on the router
 * fragment before the dismissal.
 */
package account.update;

import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentKt;

import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;
import com.evsanor.pressreader.android.core.RouterFragment;

import kotlin.Pair;

public final class AccountUpdateListener implements ChangePasswordView.Listener {
    public final AboutFragment fragment;

    public AccountUpdateListener(AboutFragment aboutFragment) {
        this.fragment = aboutFragment;
    }

    @Override
    public final void onSuccess() {
        AboutFragment aboutFragment = this.fragment;
        aboutFragment.hideKeyboard();
        RouterFragment routerFragment = aboutFragment.getRouterFragment();
        // With no router fragment, no result is posted, but the keyboard is still hidden and the
        // fragment still dismissed.
        if (routerFragment != null) {
            // Let the router know that the account was updated
            FragmentKt.setFragmentResult(routerFragment, "account_update_key", BundleKt.bundleOf(new Pair[]{new Pair("account_update_value", Boolean.TRUE)}));
        }
        aboutFragment.dismiss();
    }

    @Override
    public final void close() {
        AboutFragment aboutFragment = this.fragment;
        aboutFragment.hideKeyboard();
        aboutFragment.dismiss();
    }
}
