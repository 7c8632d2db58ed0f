package app.startup;
import dagger.internal.Factory;


/**
 * Factory providing new StartupTask instances.
 */
public final class StartupTaskProvider implements Factory {

    /**
     * Holds the shared factory instance.
     */
    public static final class InstanceHolder {

        /**
         * Shared stateless factory; get() still returns a new StartupTask on every call.
         */
        public static final StartupTaskProvider instance = new StartupTaskProvider();
    }

    @Override
    public final Object get() {
        return new StartupTask();
    }
}
