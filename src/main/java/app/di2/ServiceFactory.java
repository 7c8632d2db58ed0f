/*
 * A Dagger factory that returns a new ArticleFlowViewModel on every get(). Holder.INSTANCE gives
 * one shared factory.
 */
package app.di2;
import app.dataprovider.ArticleFlowViewModel;
import dagger.internal.Factory;


public final class ServiceFactory implements Factory {

    @Override
    public final Object get() {
        return new ArticleFlowViewModel();
    }

    public static final class Holder {
        public static final ServiceFactory INSTANCE = new ServiceFactory();
    }
}
