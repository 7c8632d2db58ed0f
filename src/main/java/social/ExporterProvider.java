package social;

import factory.Provider;

/**
 * Returns a new ArticleCollectionsRepository on each get(); ExporterHolder holds the single
 * provider instance.
 */
public final class ExporterProvider implements Provider {
    @Override
    public final Object get() {
        return new ArticleCollectionsRepository();
    }

    public static final class ExporterHolder {
        public static final ExporterProvider INSTANCE = new ExporterProvider();
    }
}
