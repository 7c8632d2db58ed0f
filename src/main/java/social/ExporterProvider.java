/*
 * Dagger factory that creates a new ArticleCollectionsRepository on every get call. A single
 * factory instance is shared through the nested holder.
 */
package social;

import dagger.internal.Factory;

public final class ExporterProvider implements Factory<ArticleCollectionsRepository> {
    @Override
    public final ArticleCollectionsRepository get() {
        return new ArticleCollectionsRepository();
    }

    public static final class ExporterHolder {
        public static final ExporterProvider INSTANCE = new ExporterProvider();
    }
}
