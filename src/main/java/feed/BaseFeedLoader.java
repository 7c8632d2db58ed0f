/*
 * Base for paged article list loaders. It keeps a string page token, which starts at "0", and an
 * end-of-feed flag reported by isEndReached().
 */
package feed;

import com.evsanor.pressreader.android.core.Service;

public abstract class BaseFeedLoader extends ArticleListLoader {

    public boolean endReached;
    public String pageToken;

    public BaseFeedLoader(Service service) {
        super(service);
        pageToken = "0";
    }

    @Override
    public final boolean isEndReached() {
        return endReached;
    }

    @Override
    public final void reset() {
        // reset() rewinds only the token; endReached keeps its current value.
        pageToken = "0";
    }
}
