/*
 * Runnable whose job is chosen by kind. For kind 0 it enlarges an immersive in-app message's
 * close-button click area, using the view held in the first slot. Any other kind handles a call
 * from an OAuthDialog JavaScript bridge. A non-empty URL is resolved as a deep link. Otherwise the
 * action name may open the hotspot map or the trial dialog. In every one of these bridge cases the
 * OAuth dialog is then dismissed.
 */
package com.braze.ui.inappmessage.views;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import app.article3.DeepLinkConsumer;
import app.context.NavigationRouter;
import app.di.AppComponent3;
import app.notifications.CallbackAdapter;
import app.oauth.OAuthDialog;

import com.evsanor.pressreader.android.core.RouterFragment;

public final class CloseAreaOrBridgeAction implements Runnable {
    /**
     * Chooses the branch in run(). It also fixes how the three Object fields must be cast: view,
     * immersive view and unused for 0; bridge, URL and action name otherwise.
     */
    public final int kind;

    public final Object viewOrBridge;
    public final Object immersiveViewOrUrl;
    public final Object action;

    public CloseAreaOrBridgeAction(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.viewOrBridge = first;
        this.immersiveViewOrUrl = second;
        this.action = third;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object third = this.action;
        Object second = this.immersiveViewOrUrl;
        Object first = this.viewOrBridge;
        switch (kind) {
            case 0:
                ((InAppMessageImmersiveBaseView) second).setLargerCloseButtonClickArea((View) first);
                return;
            default:
                OAuthDialog.JsBridge bridge = (OAuthDialog.JsBridge) first;
                String url = (String) second;
                String action = (String) third;

                // A URL takes priority over the action name. A non-empty URL with action "signup"
                // resolves the URL and never shows the trial dialog.
                if (!TextUtils.isEmpty(url)) {
                    final OAuthDialog outerWindow = bridge.outer;

                    outerWindow.deepLinkHandler.resolve(Uri.parse(url))
                            .subscribe(new CallbackAdapter(3, bridge), new DeepLinkConsumer(1));
                } else if ("hotspotmap".equalsIgnoreCase(action) && AppComponent3.current().getAppConfiguration().getHotSpotMap().getEnabled()) {
                    // The map opens only when the action matches case-insensitively and the app
                    // configuration has the hotspot map enabled; otherwise control falls through
                    // to the signup check.
                    final OAuthDialog outerWindow = bridge.outer;

                    RouterFragment queryFragment = NavigationRouter.RouterLookup.getPrimaryRouterFragment(outerWindow.getContext());
                    AppComponent3.current().getLibraryCache().showHotSpotMap(queryFragment, new Bundle());
                } else {
                    if ("signup".equalsIgnoreCase(action)) {
                        final OAuthDialog outerWindow = bridge.outer;
                        RouterFragment routerFragment = NavigationRouter.RouterLookup.getRouterFragment(outerWindow.getContext());
                        AppComponent3.current().getLibraryCache().showTrialDialog(routerFragment, null, false);
                    }
                }
                // This runs after every bridge branch, including an unmatched action. In the
                // deep-link case it does not wait for the subscription's callbacks.
                bridge.outer.dismiss();
        }
    }
}
