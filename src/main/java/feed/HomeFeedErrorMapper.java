/*
 * Error handler for a home feed page load. It passes the failure and a tag to n00.a_2.a, then
 * replaces the failure with a list that holds only a DividerItem.
 */
package feed;

import java.util.ArrayList;

import app.catalog.items2.DividerItem;

public final class HomeFeedErrorMapper implements io.reactivex.functions.Function {

    public final TopNewsFeed feed;
    public final int direction;

    public HomeFeedErrorMapper(TopNewsFeed feed, int direction) {
        this.feed = feed;
        this.direction = direction;
    }

    @Override
    public Object apply(Object throwable) {
        TopNewsFeed feed1 = this.feed;
        feed1.getClass();
        Throwable failure = (Throwable) throwable;
        n00.a_2.a.n("HomeFeedProvider");
        n00.a_2.a.k(failure);
        int dir = this.direction;
        // Only direction 1 also sets forceRefresh on the feed; other directions leave it
        // unchanged.
        if (dir == 1) {
            feed1.forceRefresh = true;
        }
        ArrayList fallback = new ArrayList();
        DividerItem divider = new DividerItem();
        fallback.add(divider);
        return fallback;
    }
}
