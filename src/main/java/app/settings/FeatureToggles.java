/*
 * Declares a feature toggle's state checks and setter; toggle returns a boxed Boolean, unlike the
 * rest.
 */
package app.settings;

public interface FeatureToggles {
    boolean isActive();
    void setEnabled(boolean enabled);
    boolean isVisible();
    Boolean toggle(boolean value);
    boolean isRunning();
}
