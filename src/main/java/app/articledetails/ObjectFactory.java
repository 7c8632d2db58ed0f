/*
 * Dagger factory that builds a new article details view model on every get call, and keeps one
 * shared factory instance in a holder.
 */
package app.articledetails;

public final class ObjectFactory implements dagger.internal.Factory {

    public ObjectFactory() {
    }

    @Override
    public final Object get() {
        return new ArticleDetailsViewModel();
    }

    public static final class InstanceHolder {
        public static final ObjectFactory INSTANCE = new ObjectFactory();
    }
}
