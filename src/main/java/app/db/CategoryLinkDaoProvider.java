/*
 * Dagger factory that hands out a new CategoryLinkDao on each get(), while Holder keeps one shared
 * factory instance.
 */
package app.db;

import dagger.internal.Factory;

public final class CategoryLinkDaoProvider implements Factory<CategoryLinkDao> {

    @Override
    public final CategoryLinkDao get() {
        return new CategoryLinkDao();
    }

    public static final class Holder {
        public static final CategoryLinkDaoProvider INSTANCE = new CategoryLinkDaoProvider();
    }
}
