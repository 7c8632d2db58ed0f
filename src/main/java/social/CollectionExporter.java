/*
 * Callable that updates the cached collections for one collection. It passes the collection
 * together with a CollectionJsonWriter that applies the new name and public flag.
 */
package social;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class CollectionExporter implements Callable {
    public final ArticleCollectionsRepository owner;
    public final Collection collection;
    public final String name;
    public final boolean isPublic;

    public CollectionExporter(ArticleCollectionsRepository owner, Collection collection, String name, boolean isPublic) {
        this.owner = owner;
        this.collection = collection;
        this.name = name;
        this.isPublic = isPublic;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws IOException {
        // The writer captures name and isPublic at call time. The static cache update then applies
        // it and returns its result.
        CollectionJsonWriter writer = new CollectionJsonWriter(name, isPublic);
        return ArticleCollectionsRepository.updateCollectionsCache(collection, writer);
    }
}
