/*
 * Immutable on/off flag; the no-argument constructor, which the builders use, sets it to true.
 */
package app.di;

public final class FeatureFlags {
    public final boolean enabled;

    public FeatureFlags() {
        this(true);
    }

    public FeatureFlags(boolean enabled) {
        this.enabled = enabled;
    }
}
