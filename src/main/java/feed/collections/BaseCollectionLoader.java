/*
 * Base for loaders that fetch a user's collections, filter and order them, and save a new
 * selection. loadItems takes the JSON array from cachedJson when set, or else from the repository,
 * then maps it through CollectionFilter, which reads this loader's selectedKeys while mapping.
 * Subclasses decide how the list is wrapped, how a selection is compared with the starting one,
 * whether selection is allowed and how a selection is saved. The repository and service fields
 * must be set before loadItems runs without a cache.
 */
package feed.collections;

import app.comments2.BookmarkCollectionsAdapter;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import social.ArticleCollectionsRepository;

public abstract class BaseCollectionLoader {
    public ArticleCollectionsRepository articleCollectionsRepository;
    public Service service;
    public Set<String> selectedKeys;
    public JsonElement cachedJson;

    public abstract BookmarkCollectionsAdapter buildResult(List<Collection> list);

    public abstract boolean matchesSelection(HashSet current);

    public abstract boolean canSelect();

    public abstract io.reactivex.Completable load(HashSet ids);

    public final io.reactivex.Single loadItems(boolean includeAll) {
        JsonElement cache = this.cachedJson;
        // Uses the cached JSON when present, otherwise requests the collections.
        io.reactivex.Single v =
                cache != null
                        ? io.reactivex.Single.just(cache)
                        : this.articleCollectionsRepository.getCollections(this.service);
        // The filter holds this loader rather than a copy of selectedKeys, so the keys are read
        // when the Single emits, not now.
        CollectionFilter filter = new CollectionFilter(this, includeAll);
        return v.map(filter);
    }

    /** Orders by type code, then flagged collections first, then by name ignoring case. */
    public static final class CollectionComparator implements Comparator {
        @Override
        public final int compare(Object o1, Object o2) {
            Collection a = (Collection) o1;
            Collection b = (Collection) o2;

            int typeCompare = Integer.compare(a.typeCode, b.typeCode);
            // For example, with equal type codes, a flagged collection gets -1 against an
            // unflagged one whatever the names; with both flags equal, "news" and "Art" compare by
            // name, so "Art" comes first.
            return (typeCompare != 0)
                    ? typeCompare
                    : (a.isPublicFlag == b.isPublicFlag)
                            ? a.name.compareToIgnoreCase(b.name)
                            : (a.isPublicFlag ? -1 : 1);
        }
    }
}
