/*
 * Follow button handler for an article's author. It sends a follow or unfollow request for the
 * stored profile id and flips the local followed state at once, without waiting for the response.
 * If no author profile is loaded, a click does nothing.
 */
package app.article3;

import android.view.View;

import com.evsanor.pressreader.android.core.analytics.customprofiles.CustomProfileConsumer;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import io.reactivex.Single;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import app.api.SocialProfileRequests;
import userprofile.UserProfile;

public final class FollowClickListener implements View.OnClickListener {
    public final ArticleDetailsView view;
    public final String profileId;

    public FollowClickListener(ArticleDetailsView articleDetailsView, String str) {
        this.view = articleDetailsView;
        this.profileId = str;
    }

    @Override
    public final void onClick(View view) {
        ArticleDetailsView articleDetailsView = this.view;
        UserProfile profile = articleDetailsView.authorProfile;
        if (profile != null) {
            boolean following = profile.followedByCurrentUser;
            String str = this.profileId;
            // The current state picks the request: a followed author gets unfollow, an unfollowed
            // one gets follow.
            if (following) {
                Single request = SocialProfileRequests.InCommentsAuto(articleDetailsView.profileService, str, "unfollow");
                // The unfollow success value goes to a kind 0 DeepLinkConsumer, which ignores it.
                DeepLinkConsumer onSuccess = new DeepLinkConsumer(0);
                FollowErrorConsumer onError = new FollowErrorConsumer();
                request.subscribe(new ConsumerSingleObserver<>(onSuccess, onError));
            } else {
                Single request = SocialProfileRequests.InCommentsAuto(articleDetailsView.profileService, str, "follow");
                // The follow success value is dropped by an empty consumer, and errors go to a
                // kind 1 custom profile consumer.
                io.reactivex.functions.Consumer onSuccess = Functions.emptyConsumer();
                CustomProfileConsumer onError = new CustomProfileConsumer(1);
                request.subscribe(new ConsumerSingleObserver<>(onSuccess, onError));
            }
            // XOR with true toggles the flag; for example, true becomes false. The button is then
            // updated before any server answer arrives.
            articleDetailsView.authorProfile.followedByCurrentUser ^= true;
            articleDetailsView.updateFollowButton();
        }
    }
}
