/*
 * Two static creators, each returning a new AdViewFactory per call, so callers never share one.
 */
package app.di3;

import app.ads.AdViewFactory;

public final class ObjectFactories {
    public static AdViewFactory createPrimaryStore() {
        return new AdViewFactory();
    }

    public static AdViewFactory createSecondaryStore() {
        return new AdViewFactory();
    }
}
