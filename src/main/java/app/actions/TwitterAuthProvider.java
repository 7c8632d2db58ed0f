/*
 * Provides the Twitter entry for sign-in on top of AbstractLibraryProvider, which receives the
 * three constructor strings. It supplies black and white colours, the Twitter icon and a content
 * description. It starts sign-in by handing the activity to twitterAuthenticator together with a
 * TwitterLoginCallback, which later sends the token to the service.
 */
package app.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.core.Service;

import logging.Logger2;
import app.oauth.AccountProvider;
import io.reactivex.disposables.Disposable;
import app.twitter.auth.TwitterAuthHelper;

public final class TwitterAuthProvider extends AbstractLibraryProvider {
    /**
     * Must be assigned before startSignIn runs. If it is null, the resulting NullPointerException
     * is caught there and reported through onError.
     */
    public TwitterAuthHelper twitterAuthenticator;

    public TwitterAuthProvider(String twitter, String auth_twitter, String twitterAuth) {
        super(twitter, auth_twitter, twitterAuth);
    }

    @Override
    public int getLogoRes() {
        return R.drawable.ic_twitter;
    }

    @Override
    public Disposable startSignIn(final Activity activity, final Service service, final boolean signUp, String loginHint, final AccountProvider.AccountAuthCallback loginCallback) {

        // The activity must be a FragmentActivity. Any exception from the cast or from
        // authenticate is logged and its message passed to the callback. null is returned either
        // way.
        try {
            twitterAuthenticator.authenticate((androidx.fragment.app.FragmentActivity) activity, new TwitterLoginCallback(this, service, signUp, loginCallback, activity));
        } catch (Exception e) {
            Logger2.error(e);
            loginCallback.onError(e.getMessage());
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public int getBorderColor() {

        return R.color.black;
    }

    @Override
    public int getTextColor() {

        return R.color.white;
    }

    @Override
    public int getBrandColor() {

        return R.color.black;
    }

    @Override
    public int getBackgroundColor() {

        return R.color.black;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_twitter;
    }

    @Override
    public String getContentDescription(Context context) {
        return context.getString(R.string.onboarding_authorization_twitter_content_description);
    }
}
