/*
 * Adapts the Firebase analytics connector registrar's component-creation lambda to the
 * InstanceFactory interface, so a dependency container can build that component through one shared
 * stateless instance.
 */
package analytics.bridge;

import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;

import components.DependencyContainer;
import components.InstanceFactory;

public final class AnalyticsComponentFactory implements InstanceFactory {
    public static final AnalyticsComponentFactory INSTANCE = new AnalyticsComponentFactory();

    @Override
    public final Object create(DependencyContainer container) {
        return AnalyticsConnectorRegistrar._lambda$getComponents$0(container);
    }
}
