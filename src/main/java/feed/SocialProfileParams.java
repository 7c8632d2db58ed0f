/*
 * Request parameter map with one entry, socialProfileId, taken from the loader's profile.
 */
package feed;

import java.util.HashMap;

public final class SocialProfileParams extends HashMap<String, String> {

    public SocialProfileParams(ProfileFeedLoader loader) {
        ProfileFeedLoader p = loader;
        put("socialProfileId", p.profile.profileId);
    }
}
