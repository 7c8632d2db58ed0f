/*
 * Loads a user profile's social feed page by page. source() requests the profile feed endpoint
 * with the current page token and hands the response to ProfileFeedPageParser. processItems then
 * runs each processed page through HomeFeedItemsMapper together with the original list. Request
 * parameters carry the profile id through SocialProfileParams.
 */
package feed;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import app.catalog.items2.ListItem;
import app.di.AppComponent3;
import app.di.ComponentHolder;
import app.gallery.ServiceCursorHelper;
import app.pagepreview.LayoutSize;
import userprofile.UserProfile;

public final class ProfileFeedLoader extends BaseFeedLoader {

    public final UserProfile profile;
    public final boolean pagingEnabled;
    public LayoutSize layoutSize;

    public ProfileFeedLoader(Service service, UserProfile userProfile) {
        super(service);
        profile = userProfile;
        pagingEnabled = true;
        AppComponent3.current().getClass();
        // The loader passes itself to ComponentHolder.instance during construction, before any
        // page is requested.
        ComponentHolder.instance.showImageGallery(this);
    }

    @Override
    public io.reactivex.Observable<List<ListItem>> source() {
        String profileId = profile.profileId;
        String token = pageToken;
        // The id is URL-encoded before it goes into the path; for example "a b" becomes "a+b".
        String encoded = URLEncoder.encode(profileId);
        Service service = ServiceCursorHelper.currentService();
        String path = "social/profiles/" + encoded + "/feed";
        ApiRequest request = new ApiRequest(service, path);
        request.addQueryParameter("direction", "1");
        request.addQueryParameter("token", token);
        // Each page asks for 20 entries in direction 1, starting at the current pageToken, which
        // begins as "0".
        request.addQueryParameter("pageSize", String.valueOf(20));
        request.addQueryParameter("bookmarkId", null);
        // pagingEnabled is always true, so redirects are always followed.
        request.followRedirects = pagingEnabled;
        // The response is handed to the page parser on the main thread.
        return request.get()
            .cache()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .flatMap(new ProfileFeedPageParser(this))
            .toObservable();
    }

    @Override
    public HashMap<String, String> getRequestParams() {
        return new SocialProfileParams(this);
    }

    @Override
    public String getSourceType() {
        return "profile";
    }

    @Override
    public io.reactivex.Observable<List<ListItem>> processItems(List<ListItem> list) {
        return super.processItems(list).flatMap(page -> new HomeFeedItemsMapper(this, list).apply(page).toObservable());
    }
}
