/*
 * Action that closes the host's user-info screen. The host is cast to BaseUserInfoView and given
 * onBeforeDismiss first, then dismissed. A host of another type throws ClassCastException before
 * it is dismissed.
 */
package app.userinfo;

import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView;

import app.actions.Action;

import ui.contract.UserInfoHost;

public final class UserInfoViewTask implements Action {

    public final ArticleTextUtils screen;

    public UserInfoViewTask(ArticleTextUtils articleTextUtils) {
        this.screen = articleTextUtils;
    }

    @Override
    public final void run() {
        UserInfoHost host = this.screen.host;
        ((BaseUserInfoView) host).onBeforeDismiss();
        host.dismiss();
    }
}
