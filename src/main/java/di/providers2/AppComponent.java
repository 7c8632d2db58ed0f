/*
 * Builds the app's dependency graph by hand in Dagger's generated style. Builder collects the
 * modules, filling the three optional ones with defaults and requiring the settings module. build
 * then creates AppComponentImpl, whose constructor wires every provider in initialize. The
 * settings module feeds the context, service cache, app config and service client factories. Those
 * feed a radio view-model map, a view-model factory, a newspaper holder, a radio repository and a
 * crash logger, most wrapped in DoubleCheck so each is created once per component.
 */
package di.providers2;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MapFactory;
import dagger.internal.Provider;
import android.content.Context;
import app.di.ArticleDetailsComponent;
import app.di.EmptyHolder;
import app.di.MultiProvider;
import app.di.AppModule;
import app.di.ViewModelFactory;
import app.di.ViewModelFactoryProvider;
import app.radio.RadioRepository;
import app.radio3.RadioViewModel;
import app.radio3.ViewModelProvider;
import app.crashlog.CrashlyticsLogger;
import app.crashlog.ProviderFactory;
import app.network.client.ServiceClient;
import app.settings3.AppConfig;
import com.evsanor.pressreader.android.core.ServiceCache;
import dagger.internal.DaggerCollections;
import provider.NewspaperProviderHolder;
import dagger.internal.Preconditions;

import java.util.LinkedHashMap;
import java.util.Objects;

public final class AppComponent {
    public static AppComponent.Builder builder() {
        return new AppComponent.Builder();
    }

    /**
     * Only coreModule and settingsModule have setters, so playBillingModule and dataModule get
     * fresh AppModule instances in build unless assigned through the public fields.
     */
    public static final class Builder {
        public EmptyHolder coreModule;
        public AppModule playBillingModule;
        public AppModule dataModule;
        public app.di.AppComponent settingsModule;

        public void setCoreModule(EmptyHolder coreModule) {
            this.coreModule = coreModule;
        }

        /**
         * Rejects null immediately with a NullPointerException. The ArticleDetailsComponent is
         * stored in the app.di.AppComponent-typed field, so it must be a subtype of that type.
         */
        public void setAppModule(ArticleDetailsComponent appModule) {
            Objects.requireNonNull(appModule);
            this.settingsModule = appModule;
        }

        /**
         * Defaults are filled in before the required check, so a builder with only setAppModule
         * called still builds. Without setAppModule, checkBuilderRequirement throws
         * IllegalStateException naming app.di.AppComponent.
         */
        public AppComponent.AppComponentImpl build() {
            if (this.coreModule == null) {
                this.coreModule = new EmptyHolder();
            }
            if (this.playBillingModule == null) {
                this.playBillingModule = new AppModule();
            }
            if (this.dataModule == null) {
                this.dataModule = new AppModule();
            }
            Preconditions.checkBuilderRequirement(this.settingsModule, app.di.AppComponent.class);
            return new AppComponent.AppComponentImpl(this.coreModule, this.playBillingModule, this.dataModule, this.settingsModule);
        }
    }

    public static final class AppComponentImpl implements ComponentHolderApi {
        public final EmptyHolder coreModule;
        public final app.di.AppComponent settingsStore;
        public Provider<ViewModelFactory> screenRouteProvider;
        public PrefsProvider profileSettingsProvider;
        public Provider<NewspaperProviderHolder> newsFeedProvider;
        public Provider<RadioRepository> readerProvider;
        public Provider<CrashlyticsLogger> trackerProvider;
        public ViewModelProvider providerMap;

        /**
         * settingsStore must be assigned before initialize, because initialize and its factories
         * read the field rather than the appModule parameter. Reversing these lines would hand
         * null to every settings-backed factory.
         */
        public AppComponentImpl(EmptyHolder coreModule, AppModule playBillingModule, AppModule dataModule, app.di.AppComponent appModule) {
            this.coreModule = coreModule;
            this.settingsStore = appModule;
            this.initialize(coreModule, playBillingModule, dataModule, appModule);
        }

        private void initialize(final EmptyHolder coreModule, final AppModule playBillingModule, final AppModule dataModule, final app.di.AppComponent appModule) {
            SettingsProvider settingsModuleContextProvider = new SettingsProvider(settingsStore);
            RadioServiceFactory radioServiceFactory = new RadioServiceFactory(coreModule, settingsModuleContextProvider);
            CoreProvider coreAppInstanceProvider = new CoreProvider(settingsStore);
            RadioModuleProvider modulesRadioMonitorProvider = new RadioModuleProvider(coreModule);
            providerMap = new ViewModelProvider(radioServiceFactory, coreAppInstanceProvider, modulesRadioMonitorProvider);
            // The map has one entry, RadioViewModel.class to its provider, wrapped as a fixed
            // instance factory for ViewModelFactoryProvider; the expected size of 1 matches that
            // single entry.
            LinkedHashMap map = DaggerCollections.newLinkedHashMapWithExpectedSize(1);
            ViewModelProvider viewModelProviderProvider = providerMap;
            Preconditions.checkNotNull(viewModelProviderProvider, "provider");
            map.put(RadioViewModel.class, viewModelProviderProvider);
            Factory mapProviderFactory = dagger.internal.InstanceFactory.create(map);
            screenRouteProvider = DoubleCheck.provider(new ViewModelFactoryProvider(mapProviderFactory));
            // Not wrapped in DoubleCheck, so every get on it calls getUserProfile again;
            // readerProvider, which depends on it, is itself memoized.
            profileSettingsProvider = new PrefsProvider(settingsStore);
            newsFeedProvider = DoubleCheck.provider(new NewspaperProviderFactory(playBillingModule));
            readerProvider = DoubleCheck.provider((Provider) new MultiProvider(dataModule, profileSettingsProvider, newsFeedProvider, 1));
            ServiceProvider loginModuleAuthServiceProvider = new ServiceProvider(settingsStore);
            trackerProvider = DoubleCheck.provider(new ProviderFactory(0, loginModuleAuthServiceProvider));
        }

        /**
         * Each call asks the settings component for the app instance, and
         * checkNotNullFromComponent throws NullPointerException if it returns null.
         */
        public static final class CoreProvider implements Factory<ServiceCache> {
            public final app.di.AppComponent coreModule;

            public CoreProvider(app.di.AppComponent coreModule) {
                this.coreModule = coreModule;
            }

            @Override
            public ServiceCache get() {
                ServiceCache loginManager = coreModule.getAppInstance();
                Preconditions.checkNotNullFromComponent(loginManager);
                return loginManager;
            }
        }

        /**
         * Unlike the other three factories here, this one passes the context through without a
         * null check.
         */
        public static final class SettingsProvider implements Factory<Context> {
            public final app.di.AppComponent settingsStore;

            public SettingsProvider(app.di.AppComponent settingsStore) {
                this.settingsStore = settingsStore;
            }

            @Override
            public Context get() {
                Context context = settingsStore.getContext();
                return context;
            }
        }

        public static final class ServiceProvider implements Factory<AppConfig> {
            public final app.di.AppComponent settingsStore;

            public ServiceProvider(app.di.AppComponent settingsStore) {
                this.settingsStore = settingsStore;
            }

            @Override
            public AppConfig get() {
                AppConfig result = settingsStore.getAuthManager();
                Preconditions.checkNotNullFromComponent(result);
                return result;
            }
        }

        public static final class PrefsProvider implements Factory<ServiceClient> {
            public final app.di.AppComponent settingsStore;

            public PrefsProvider(app.di.AppComponent settingsStore) {
                this.settingsStore = settingsStore;
            }

            @Override
            public ServiceClient get() {
                ServiceClient result = settingsStore.getUserProfile();
                Preconditions.checkNotNullFromComponent(result);
                return result;
            }
        }

    }
}
