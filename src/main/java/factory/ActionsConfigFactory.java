package factory;

/**
 * Each get() call builds a fresh ActionsConfig; nothing is cached here.
 */
public final class ActionsConfigFactory implements dagger.internal.Factory {
    @Override
    public final Object get() {
        return new ActionsConfig();
    }

    public static final class InstanceHolder {
        public static final ActionsConfigFactory INSTANCE = new ActionsConfigFactory();
    }
}
