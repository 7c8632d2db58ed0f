/*
 * An untyped factory whose get returns a new ArticleViewModel on each call, with one shared
 * factory held in Instance.
 */
package app.account;

import dagger.internal.Factory;

public final class QuaternaryProvider implements Factory {
    @Override
    public final Object get() {
        return new ArticleViewModel();
    }

    public static final class Instance {
        public static final QuaternaryProvider INSTANCE = new QuaternaryProvider();
    }
}
