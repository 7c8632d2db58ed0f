package feed;

import com.evsanor.pressreader.android.core.Service;
import app.catalog.items2.ListItem;
import java.util.List;
import io.reactivex.Flowable;

/**
 * Loaders that can also fetch items in a second direction through loadItems.
 */
public abstract class SectionFeedBase extends ArticleListLoader {

    public abstract Flowable<List<ListItem>> loadItems();

    public SectionFeedBase(Service service) {
        super(service);
    }

    /** Blocks loaded in the second direction are in items: the list's listener hears of them. */
    public void onDataReady(List<ListItem> blocks) {
        notifyListener();
    }
}
