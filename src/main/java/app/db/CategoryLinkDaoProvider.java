package app.db;

import app.inject.Provider;

/**
 * Hands out a new CategoryLinkDao on every get() call.
 */
public final class CategoryLinkDaoProvider implements Provider {

    @Override
    public final Object get() {
        return new CategoryLinkDao();
    }

    public static final class Holder {
        public static final CategoryLinkDaoProvider INSTANCE = new CategoryLinkDaoProvider();
    }
}
