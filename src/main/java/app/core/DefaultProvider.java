/*
 * Dependency factory that returns a fresh UserNotifier on every get, with one shared factory
 * instance created lazily.
 */
package app.core;

import dagger.internal.Factory;

public final class DefaultProvider implements Factory<UserNotifier> {
    @Override
    public final UserNotifier get() {
        return new UserNotifier();
    }

    public static final class SingletonHolder {
        /**
         * Created when SingletonHolder is first used, and class initialization makes it a single
         * instance.
         */
        public static final DefaultProvider instance = new DefaultProvider();
    }
}
