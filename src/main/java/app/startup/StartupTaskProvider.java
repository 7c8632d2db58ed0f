package app.startup;
import app.main.StartupTask;
import dagger.internal.Factory;


/**
 * Factory providing new StartupTask instances.
 */
public final class StartupTaskProvider implements Factory<StartupTask> {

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
    public final StartupTask get() {
        return new StartupTask();
    }
}
