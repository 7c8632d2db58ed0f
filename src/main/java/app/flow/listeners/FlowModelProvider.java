package app.flow.listeners;

import app.pagepreview.LayoutSize;
import app.settings3.AppConfig;

import factory.Provider;

import flowinject.FlowComponent;

import inject.Lazy;

public final class FlowModelProvider implements Provider {
    public final Lazy<AppConfig> configProvider;
    public final Lazy<LayoutSize> serviceProvider;

    /**
     * Parameters arrive as size, then config, the same order PageLayout takes them below.
     */
    public FlowModelProvider(FlowComponent.ComponentImpl.LayoutSizeProvider lazy, FlowComponent.ComponentImpl.AppConfigProvider lazy2) {
        this.serviceProvider = lazy;
        this.configProvider = lazy2;
    }

    /**
     * Each call resolves both lazies and builds a new PageLayout.
     */
    @Override
    public final Object get() {
        return new PageLayout(this.serviceProvider.get(), this.configProvider.get());
    }
}
