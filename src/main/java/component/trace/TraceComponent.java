/*
 * Times how long a component's factory takes by running it between Trace.beginSection and
 * Trace.endSection, so the work shows in system traces under the given name.
 */
package component.trace;

import android.os.Trace;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * A component factory that wraps another component's factory in a trace section named after
 * the component.
 */
public final class TraceComponent implements ComponentFactory {

    public final String sectionName;
    /**
     * Must be the unwrapped component, because create calls its factory.
     */
    public final Component component;

    public TraceComponent(String sectionName, Component component) {
        this.sectionName = sectionName;
        this.component = component;
    }

    @Override
    public final Object create(ComponentContainer container) {
        // endSection sits in finally so the section closes even when the wrapped factory throws.
        // Without it, later sections would nest under this one.
        try {
            Trace.beginSection(sectionName);
            return component.getFactory().create(container);
        } finally {
            Trace.endSection();
        }
    }
}
