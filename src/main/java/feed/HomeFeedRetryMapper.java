/*
 * Error fallback for loading the cached home feed. It clears the top token both in memory and in
 * the saved settings, then returns fetchPage for the stored token, direction and refresh flag.
 */
package feed;

import android.content.SharedPreferences;

import app.di.AppComponent3;
import app.settings3.SettingsStore;

public final class HomeFeedRetryMapper implements io.reactivex.functions.Function {

    public final TopNewsFeed feed;
    public final int direction;
    public final String token;
    public final boolean refresh;

    public HomeFeedRetryMapper(TopNewsFeed feed, int direction, String token, boolean refresh) {
        this.feed = feed;
        this.direction = direction;
        this.token = token;
        this.refresh = refresh;
    }

    @Override
    public Object apply(Object throwable) {
        TopNewsFeed feed1 = this.feed;
        feed1.topToken = null;
        AppComponent3 compApi = AppComponent3.current();
        SettingsStore store = compApi.getUserSettings();
        SharedPreferences prefs = store.prefs;
        SharedPreferences.Editor edit = prefs.edit();
        // Writing null under this key removes the saved value.
        edit.putString("last_home_feed_token", null).apply();
        String token = this.token;
        int direction = this.direction;
        boolean refresh = this.refresh;
        Object flow = feed1.fetchPage(token, direction, refresh);
        return flow;
    }
}
