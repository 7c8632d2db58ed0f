/*
 * Turns a JSON array of home feed entries into list items, adding section headers and section
 * items where the feed moves from one section to another. Direction 1 appends: entries are
 * processed in order, results are added at the end, and the running latestSection is tracked. Any
 * other direction prepends: entries are processed last to first, each result is inserted at index
 * 0, and topSection is tracked, so the output keeps the array's order. Section state lives on the
 * shared TopNewsFeed, so each call continues from the boundaries left by earlier pages.
 */
package feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import java.util.ArrayList;
import java.util.Iterator;

import app.catalog.items2.ArticleItem;
import app.catalog.items2.ArticleListItem;
import app.catalog.items2.FeedItemFactory;
import app.catalog.items2.ListItem;
import app.catalog.items2.SectionHeaderItem;
import app.catalog.items2.SectionItem;
import app.catalog.items2.StatusItem;
import app.core.NetworkUtils;

public final class HomeFeedItemMapper implements io.reactivex.functions.Function {

    public final FeedItemFactory itemFactory;
    public final TopNewsFeed feed;
    public final int direction;

    public HomeFeedItemMapper(TopNewsFeed topNewsFeed, int direction, FeedItemFactory itemFactory) {
        feed = topNewsFeed;
        this.direction = direction;
        this.itemFactory = itemFactory;
    }

    @Override
    public Object apply(Object jsonArrayArg) {
        FeedItemFactory factory = itemFactory;
        JsonArray items = (JsonArray) jsonArrayArg;
        TopNewsFeed outer = feed;
        outer.getClass();

        // Reorder elements
        ArrayList ordered = new ArrayList(items.size());
        Iterator iter = items.iterator();
        int dir = direction;
        while (iter.hasNext()) {
            Object el = iter.next();
            // Example with [A, B, C] and direction -1: ordered becomes [C, B, A]. Inserting each
            // result at index 0 afterwards gives [A, B, C] again.
            if (dir == 1) {
                ordered.add(el);
            } else {
                ordered.add(0, el);
            }
        }

        // Parse items
        ArrayList result = new ArrayList(items.size());
        iter = ordered.iterator();
        while (iter.hasNext()) {
            Object node = iter.next();

            try {
                JsonObject jObj = ((JsonElement) node).getAsJsonObject();
                JsonElement sectionElem = jObj.get("section");
                factory.getClass();
                ListItem item = FeedItemFactory.parse(jObj, false);
                // These items are dropped only while offline; online they pass through.
                if (item instanceof ArticleListItem && !NetworkUtils.isNetworkConnected()) {
                    continue; // Skip inaccessible content
                }
                HomeFeedSection outSec = null;
                if (sectionElem != null && !sectionElem.isJsonNull()) {

                    // New section
                    HomeFeedSection newSec = new HomeFeedSection(sectionElem.getAsJsonObject());
                    if (item instanceof ArticleItem) {
                        ArticleItem articleItem = (ArticleItem) item;
                        // Each ArticleItem is tagged with the section it arrived under.
                        articleItem.article.setFeedSection(newSec);
                    }
                    if (dir == 1) {
                        // A header is produced only when the section changes, so consecutive
                        // entries from one section share one header. The first section seen in
                        // append mode is remembered as allSection.
                        if (!newSec.equals(outer.latestSection)) {
                            if (outer.allSection == null) {
                                outer.allSection = newSec;
                            }
                            HomeFeedSection curr = outer.latestSection;
                            if (curr != null) {
                                int curType = curr.type;
                                // Before the new section opens, a closing SectionItem for the
                                // previous section is added when that section's type is 7, 6, 4 or
                                // 0.
                                if (curType == 7 || curType == 6 || curType == 4 || curType == 0) {
                                    SectionItem sItem = new SectionItem(curr);
                                    result.add(sItem);
                                }
                            }
                            outSec = newSec;
                        }
                        outer.latestSection = newSec;
                        // In append mode, topSection is set only once, from the first section
                        // seen.
                        if (outer.topSection == null) {
                            outer.topSection = newSec;
                        }
                    } else if (!newSec.equals(outer.topSection)) {
                        // Prepending: when the entry's section differs from the current top, the
                        // old top section becomes outSec. Its header is inserted before this
                        // entry, so the header ends up between this entry and the older items
                        // below it.
                        HomeFeedSection curTop = outer.topSection;
                        if (curTop != null) {
                            outSec = curTop;
                        }
                        outer.topSection = newSec;
                    }
                } else if (dir == 1) {
                    // An entry without a section ends the current section. A StatusItem first gets
                    // a SectionItem for the section just ended, which may be null.
                    if (item instanceof StatusItem) {
                        SectionItem si = new SectionItem(outer.latestSection);
                        result.add(si);
                    }
                    outer.latestSection = null;
                } else {
                    outer.topSection = null;
                }
                if (dir == 1) {
                    // Only displayable sections get a SectionHeaderItem, placed just before the
                    // entry that opens the section.
                    if (outSec != null && outSec.isDisplayable()) {
                        SectionHeaderItem header = new SectionHeaderItem(outSec);
                        result.add(header);
                    }
                    result.add(item);
                    continue;
                }
                if (outSec != null && outSec.isDisplayable()) {
                    // No header is prepended for allSection.
                    if (!outSec.equals(outer.allSection)) {
                        SectionHeaderItem header2 = new SectionHeaderItem(outSec);
                        result.add(0, header2);
                    }
                    // topSection already holds the entry's new section here, so this SectionItem
                    // describes the new section, not the one whose header was just added.
                    HomeFeedSection curr2 = outer.topSection;
                    if (curr2 != null) {
                        int ct = curr2.type;
                        if (ct == 7 || ct == 6 || ct == 4 || ct == 0) {
                            SectionItem sItem2 = new SectionItem(curr2);
                            result.add(0, sItem2);
                        }
                    }
                }
                result.add(0, item);
            } catch (Throwable t) {
                // Any error in one entry, such as a missing field or the wrong JSON type, drops
                // only that entry. n00.a_2.a receives a tag and the error, and the loop continues.
                n00.a_2.a_3 logger = n00.a_2.a;
                logger.n("HomeFeed");
                logger.k(t);
            }

        }
        return result;
    }
}
