/*
 * Dagger factory that builds a new StartupViewModel on every get call, with one shared factory
 * instance held in InstanceHolder.
 */
package startup;

public final class StartupViewModelFactory implements dagger.internal.Factory<StartupViewModel> {
    @Override
    public final StartupViewModel get() {
        return new StartupViewModel();
    }

    public static final class InstanceHolder {
        public static final StartupViewModelFactory INSTANCE = new StartupViewModelFactory();
    }
}
