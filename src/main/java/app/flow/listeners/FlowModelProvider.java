/*
 * A factory that builds a new PageLayout on each get, reading a LayoutSize and an AppConfig from
 * the two providers the flow component passes in.
 */
package app.flow.listeners;

import app.pagepreview.LayoutSize;
import app.settings3.AppConfig;

import dagger.internal.Factory;

import flowinject.FlowComponent;

import dagger.internal.Provider;

public final class FlowModelProvider implements Factory {
    public final Provider<AppConfig> configProvider;
    public final Provider<LayoutSize> serviceProvider;

    /**
     * The layout-size provider is stored as serviceProvider and the config provider as
     * configProvider, and get passes their values to PageLayout in that order.
     */
    public FlowModelProvider(FlowComponent.ComponentImpl.LayoutSizeProvider lazy, FlowComponent.ComponentImpl.AppConfigProvider lazy2) {
        this.serviceProvider = lazy;
        this.configProvider = lazy2;
    }

    @Override
    public final Object get() {
        return new PageLayout(this.serviceProvider.get(), this.configProvider.get());
    }
}
