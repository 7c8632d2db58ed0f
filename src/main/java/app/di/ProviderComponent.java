/*
 * Builds a reduced view model component. The builder takes a required ArticleDetailsComponent and
 * creates one small provider for each value it needs. It wraps them in the same seven view model
 * factories that AppComponentImpl registers first, and exposes one cached ViewModelFactory over
 * that map. All wiring happens inside build, which fills the mutable fields of an empty
 * ProviderComponentImpl and applies DoubleCheck only to the final factory.
 */
package app.di;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MapFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import java.util.LinkedHashMap;
import java.util.Objects;

import about.MultiTapDetector;

import app.articledetails.ArticleDetailsViewModel;
import app.articledetails.ObjectFactory;

import app.comments4.CommentsViewModel;

import app.connectivity.ServiceFactory;

import app.core.ResourceProvider;

import app.devicemanagement.DeviceManagementViewModel;

import app.di3.DelegatingFactory;

import app.purchase.PublicationViewModel;
import app.purchase.PublicationViewModelFactory;

import app.settings3.AppConfig;
import app.settings3.DeviceIdentity;

import startup.StartupViewModel;
import startup.StartupViewModelFactory;

import app.subscriptions.ImageRequestProvider;
import app.subscriptions.SubscriptionsViewModel;


import dagger.internal.DaggerCollections;

import com.evsanor.pressreader.android.core.ServiceCache;


/**
 * Dependency-injection component that exposes a single view-model factory backed by a class-keyed
 * map of providers, all resolved through a ArticleDetailsComponent.
 */
public final class ProviderComponent {
    /**
     * Each call returns a new builder with no component set.
     */
    public static ProviderComponentBuilder builder() {
        return new ProviderComponentBuilder();
    }

    public static final class ProviderComponentBuilder {
        /**
         * Public, so it can be assigned null directly, which goes unnoticed until build throws.
         */
        public ArticleDetailsComponent appModule;

        /**
         * The ArticleDetailsComponent must be set before build; checkBuilderRequirement rejects a missing
         * one. The providers are wired before the map is filled, because the map takes these exact
         * instances.
         */
        public final ProviderComponentImpl build() {
            Preconditions.checkBuilderRequirement(appModule, ArticleDetailsComponent.class);
            ArticleDetailsComponent appModuleParam = appModule;
            // The component is created empty and filled field by field, since none of its fields
            // are final.
            ProviderComponentImpl component = new ProviderComponentImpl();
            ProviderComponentImpl.StateProvider stateProvider = new ProviderComponentImpl.StateProvider(appModuleParam);
            // The ServiceFactory gets the context provider rather than the context, so the context
            // is read from the ArticleDetailsComponent at each get and not while building.
            component.appProvider = new ServiceFactory(stateProvider, 1);
            ProviderComponentImpl.SessionProvider sessionProvider = new ProviderComponentImpl.SessionProvider(appModuleParam);
            component.ioProvider = new ImageRequestProvider(sessionProvider);
            ProviderComponentImpl.ContentProvider contentProvider = new ProviderComponentImpl.ContentProvider(appModuleParam);
            ProviderComponentImpl.SettingsProvider settingsProvider = new ProviderComponentImpl.SettingsProvider(appModuleParam);
            // Combines the app config and auth manager providers; it is registered for
            // MultiTapDetector.
            component.cacheProvider = new MultiFactory(contentProvider, settingsProvider);
            ProviderComponentImpl.ServiceProvider serviceProvider = new ProviderComponentImpl.ServiceProvider(appModuleParam);
            // Built over the app instance and registered for CommentsViewModel.
            component.mapProvider = new DelegatingFactory(1, serviceProvider);
            // Exactly seven entries are put below, so the map is sized for that many and does not
            // rehash while filling.
            int capacity = 7;
            // A LinkedHashMap keeps insertion order, so iteration follows the order of the puts.
            LinkedHashMap map = DaggerCollections.newLinkedHashMapWithExpectedSize(capacity);
            ServiceFactory appProvider = component.appProvider;
            // Throws NullPointerException with the message provider if the field is null; the
            // fields were just assigned from constructors, so these checks pass here.
            Preconditions.checkNotNull(appProvider, "provider");
            map.put(DeviceManagementViewModel.class, appProvider);
            // Static factory instances are put as they are, without a null check.
            map.put(ArticleDetailsViewModel.class, ObjectFactory.InstanceHolder.INSTANCE);
            ImageRequestProvider ioProvider = component.ioProvider;
            Preconditions.checkNotNull(ioProvider, "provider");
            map.put(SubscriptionsViewModel.class, ioProvider);
            map.put(StartupViewModel.class, StartupViewModelFactory.InstanceHolder.INSTANCE);
            MultiFactory cacheProvider = component.cacheProvider;
            Preconditions.checkNotNull(cacheProvider, "provider");
            map.put(MultiTapDetector.class, cacheProvider);
            map.put(PublicationViewModel.class, PublicationViewModelFactory.SingletonHolder.instance);
            DelegatingFactory mapProvider = component.mapProvider;
            Preconditions.checkNotNull(mapProvider, "provider");
            map.put(CommentsViewModel.class, mapProvider);
            // InstanceFactory returns this same map object on every get.
            Factory mapFactory = dagger.internal.InstanceFactory.create(map);
            // DoubleCheck creates the ViewModelFactory on the first get and returns that instance
            // afterwards.
            component.viewModelProvider = DoubleCheck.provider(new ViewModelFactoryProvider(mapFactory));
            return component;
        }

        /**
         * This accepts an ArticleDetailsComponent and stores it in the ArticleDetailsComponent-typed field;
         * a null argument throws right away instead of failing later in build.
         */
        public final void appModule(ArticleDetailsComponent appModule) {
            Objects.requireNonNull(appModule);
            this.appModule = appModule;
        }
    }

    /**
     * The fields are public and mutable, but replacing one after build leaves the map unchanged,
     * since it already holds the original instances.
     */
    public static final class ProviderComponentImpl implements AnalyticsHolder {
        public ServiceFactory appProvider;
        public ImageRequestProvider ioProvider;
        public MultiFactory cacheProvider;
        public DelegatingFactory mapProvider;
        /**
         * The entry point callers need; the other fields hold the map's factories.
         */
        public Provider<ViewModelFactory> viewModelProvider;

        /**
         * Returns the ArticleDetailsComponent context with no null check, unlike the sibling providers.
         */
        public static final class StateProvider implements Factory {
            public final ArticleDetailsComponent appComponent;

            public StateProvider(ArticleDetailsComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public final Object get() {
                return this.appComponent.getContext();
            }
        }

        public static final class SessionProvider implements Factory {
            public final ArticleDetailsComponent appComponent;

            public SessionProvider(ArticleDetailsComponent appComponent) {
                this.appComponent = appComponent;
            }

            /**
             * Each get queries the ArticleDetailsComponent again; nothing is cached here.
             */
            @Override
            public final Object get() {
                ResourceProvider resourceProvider = this.appComponent.getResourceManager();
                // Fails with a component error when the ArticleDetailsComponent returns a null resource
                // manager.
                Preconditions.checkNotNullFromComponent(resourceProvider);
                return resourceProvider;
            }
        }

        /**
         * Returns getAppConfig typed as DeviceIdentity and fails on null.
         */
        public static final class ContentProvider implements Factory {
            public final ArticleDetailsComponent appComponent;

            public ContentProvider(ArticleDetailsComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public final Object get() {
                DeviceIdentity appConfig = this.appComponent.getAppConfig();
                Preconditions.checkNotNullFromComponent(appConfig);
                return appConfig;
            }
        }

        /**
         * Returns getAuthManager typed as AppConfig and fails on null.
         */
        public static final class SettingsProvider implements Factory {
            public final ArticleDetailsComponent appComponent;

            public SettingsProvider(ArticleDetailsComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public final Object get() {
                AppConfig deviceIdentity = this.appComponent.getAuthManager();
                Preconditions.checkNotNullFromComponent(deviceIdentity);
                return deviceIdentity;
            }
        }

        /**
         * Returns the app-instance service cache for the comments factory and fails on null.
         */
        public static final class ServiceProvider implements Factory {
            public final ArticleDetailsComponent appComponent;

            public ServiceProvider(ArticleDetailsComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public final Object get() {
                ServiceCache serviceManager = this.appComponent.getAppInstance();
                Preconditions.checkNotNullFromComponent(serviceManager);
                return serviceManager;
            }
        }
    }
}
