/*
 * Pairs a field name with properties keyed by class. equals and hashCode both use the name and the
 * properties, which keeps them consistent for use in hashed collections.
 */
package app.fields;

import java.util.Collections;
import java.util.Map;

public final class FieldDescriptor {
    public final String name;
    public final Map<Class<?>, Object> properties;

    /**
     * The properties map is Collections.emptyMap, which is immutable.
     */
    public static FieldDescriptor ofName(String name) {
        return new FieldDescriptor(name, Collections.<Class<?>, Object>emptyMap());
    }

    public FieldDescriptor(String name, Map<Class<?>, Object> properties) {
        this.name = name;
        this.properties = properties;
    }

    @Override public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FieldDescriptor)) return false;
        FieldDescriptor that = (FieldDescriptor) o;

        // Map equality compares entries, so equal names with equal key-value pairs match
        // regardless of the map implementation.
        return this.name.equals(that.name) && properties.equals(that.properties);
    }

    @Override public final int hashCode() {
        int result = name.hashCode();
        result = 31 * result + properties.hashCode();
        return result;
    }

    /**
     * Shows the property values only, without their class keys.
     */
    @Override public final String toString() {
        return "FieldDescriptor{"
                + "name=" + name
                + ", properties=" + properties.values()
                + '}';
    }
}
