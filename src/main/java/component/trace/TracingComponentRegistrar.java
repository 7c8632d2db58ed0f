/*
 * Rewrites a registrar's component list so that each named component's factory is wrapped in a
 * TraceComponent. Unnamed components pass through unchanged, and the order of the list is kept.
 */
package component.trace;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.components.Dependency;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class TracingComponentRegistrar implements ComponentRegistrarProcessor {

    @Override
    public final List<Component<?>> processRegistrar(ComponentRegistrar registrar) {

        // A new list is returned, and the registrar's own components are left as they were.
        final List<Component<?>> results = new ArrayList<>();

        for (Component<?> component : registrar.getComponents()) {
            // Only named components are wrapped with a trace section.
            if (component.getName() != null) {
                int type = component.getType();
                Set publishedEvents = component.getPublishedEvents();
                Set providedInterfaces = component.getProvidedInterfaces();
                Set<Dependency> dependencies = component.getDependencies();
                ComponentFactory factory = new TraceComponent(component.getName(), component);
                int instantiation = component.getInstantiation();
                // The copy keeps the original's name, interfaces, dependencies, instantiation,
                // type and published events. Only the factory differs, and it still calls the
                // original's factory inside a trace section.
                component = new Component<>(component.getName(), providedInterfaces, dependencies, instantiation, type, factory, publishedEvents);
            }
            results.add(component);
        }
        return results;
    }

}
