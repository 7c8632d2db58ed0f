/*
 * Loads a category's feed page by page from the items endpoint, with an optional locale path
 * segment. HomeFeedParser turns each response into list items, and ItemsListMapper then prefetches
 * article images. offset counts feed entries already requested: HomeFeedParser advances it by each
 * page's size and sets endReached on an empty or malformed page. While offset is still behind the
 * held items, source replays those items instead of calling the network, and addItems then moves
 * offset up to the item count.
 */
package feed;

import android.text.TextUtils;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.oem.fragment.kym.SwitchFunction;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import app.di.ComponentHolder;
import app.gallery.ServiceCursorHelper;
import app.catalog.items2.ListItem;
import java.util.List;
import java.util.Locale;
import javax.inject.Inject;
import app.pagepreview.LayoutSize;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Category feed loader
 */
public final class CategoryFeed extends BaseFeedLoader {

    public final String categoryId;
    public final Integer sectionId;
    public final String locale;
    public final String localeCountry;
    public final int pageSize;

    @Inject public LayoutSize layoutSize;
    public int offset;
    public HomeFeedSection section;


    public CategoryFeed(final Service service, HomeFeedSection section,
                        final String categoryId, final int pageSize) {
        super(service);
        ComponentHolder.instance.showAudioPlayer(this);
        this.categoryId = categoryId;
        locale = section.locale;
        if (locale != null) {
            // Only a tag with at least two parts yields a country. For "en-US", new Locale("en",
            // "US").getDisplayCountry() gives the country name in the default locale's language. A
            // bare "en" leaves localeCountry null.
            String[] sp = locale.split("-");
            if (sp.length > 1) {
                Locale l = new Locale(sp[0], sp[1]);
                localeCountry = l.getDisplayCountry();
            } else {
                localeCountry = null;
            }
        } else {
            localeCountry = null;
        }
        sectionId = section.tagId;
        this.section = section;
        this.pageSize = pageSize;
    }

    /** A section made from a tag is an interest the reader can follow (the header's follow item). */
    public final boolean isInterest() {
        return section != null && section.tagId != null;
    }

    /** The followed tag's id: the section's tag id, null for other sections. */
    public final Integer getInterestId() {
        return sectionId;
    }

    @Override
    public final String getSourceType() {
        return "categories";
    }

    @Override
    public final Observable<List<ListItem>> source() {
        Single<List<ListItem>> source;

        // Replay case: with offset 0 and 20 items held, the held list is emitted as is and no
        // request is made.
        if (offset < items.size()) {
            source = Single.just(items);
        } else {
            // Snapshots offset, because HomeFeedParser later moves feed.offset by the page size.
            int currentOffset = offset;
            String path = TextUtils.isEmpty(locale)
                    ? "v1/categories/" + categoryId + "/feed/items"
                    : "v1/categories/" + categoryId + "/locales/" + locale + "/feed/items";
            ApiRequest request = new ApiRequest(ServiceCursorHelper.currentService(), path);
            request.addParam("limit", String.valueOf(pageSize));
            request.addParam("offset", String.valueOf(currentOffset));
            request.addParam("articleFields", Integer.toString(3439));
            // cache() lets one response be shared by later subscribers without repeating the
            // request; parsing runs on the main thread.
            source = request.execute()
                    .cache()
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new HomeFeedParser(this));
        }

        return source
            .flatMap(new SwitchFunction(1, this))
            .toObservable();
    }

    @Override
    public final void addItems(List<ListItem> processedItems) {
        // New pages are stored only once offset has caught up with the held items. After a replay,
        // offset jumps to items.size(), so the next source call goes to the network.
        if (offset >= items.size()) {
            super.addItems(processedItems);
        } else {
            offset = items.size();
        }
    }

    @Override
    public final Observable<List<ListItem>> processItems(List<ListItem> processedItems) {
        // Each processed page then goes through ItemsListMapper, which fills missing layouts over
        // processedItems rather than the page itself.
        return super.processItems(processedItems)
            .flatMap(page -> new ItemsListMapper<>(this, processedItems).apply(page).toObservable());
    }
}
