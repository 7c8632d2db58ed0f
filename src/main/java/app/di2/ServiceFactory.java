package app.di2;

import tt.Provider;

/**
 * Each get() returns a new ArticleFlowViewModel. Only the factory itself is shared, through
 * Holder.
 */
public final class ServiceFactory implements Provider {

    @Override
    public final Object get() {
        return new ArticleFlowViewModel();
    }

    public static final class Holder {
        public static final ServiceFactory INSTANCE = new ServiceFactory();
    }
}
