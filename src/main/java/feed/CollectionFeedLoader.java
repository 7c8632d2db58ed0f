/*
 * BookmarksFeed variant for a collection. It passes all constructor arguments through unchanged
 * and reports paging as disabled.
 */
package feed;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

public final class CollectionFeedLoader extends BookmarksFeed {

    public CollectionFeedLoader(Service service, String id, Collection collection, boolean homeService, boolean flag) {
        super(service, id, collection, homeService, flag);
    }

    @Override
    public final boolean isPagingEnabled() {
        return false;
    }
}
