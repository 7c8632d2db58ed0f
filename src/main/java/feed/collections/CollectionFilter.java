/*
 * Turns the collections JSON array into a sorted list of Collection objects, keeping only those
 * that should be shown. It is the map step in BaseCollectionLoader.loadItems, reads the loader's
 * selectedKeys for each element, and marks each kept collection with whether it is selected.
 */
package feed.collections;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Set;

import app.api.SortComparator;

public final class CollectionFilter implements io.reactivex.functions.Function {
    public final BaseCollectionLoader loader;
    public final boolean includeAll;

    public CollectionFilter(BaseCollectionLoader loader, boolean includeAll) {
        this.loader = loader;
        this.includeAll = includeAll;
    }

    @Override
    public final Object apply(Object json) {
        JsonElement json2 = (JsonElement) json;
        BaseCollectionLoader loader = this.loader;
        loader.getClass();
        // getAsJsonArray throws if the element is not an array, and a throw inside map fails the
        // Single.
        JsonArray arr = json2.getAsJsonArray();
        LinkedList collections = new LinkedList();
        for (int i = 0; i < arr.size(); i++) {
            Collection c = new Collection(arr.get(i).getAsJsonObject());
            Set<String> selectedKeys = loader.selectedKeys;
            // A null selectedKeys means nothing is selected, not that everything is.
            boolean isSelected = selectedKeys != null && selectedKeys.contains(c.id);
            // Without includeAll, an unselected collection is still kept when its type code is 2
            // or its id is "readlater".
            if (this.includeAll
                    || c.typeCode == 2
                    || isSelected
                    || c.id.equals("readlater")) {
                collections.add(c);
                c.isPublic = isSelected;
            }
        }
        Collections.sort(collections, new SortComparator(1));
        // Collections.sort is stable, so the SortComparator order survives only among items that
        // CollectionComparator treats as equal.
        Collections.sort(collections, new BaseCollectionLoader.CollectionComparator());
        return collections;
    }
}
