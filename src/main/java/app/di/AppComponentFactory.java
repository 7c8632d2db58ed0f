/*
 * Builds the view-model component. From an AppComponent it makes small providers that fetch
 * objects on demand, wires them into factories, and registers seven classes with their factories
 * in a map. That map is wrapped in a ViewModelFactory that is created once, on first use, and
 * every inject call hands that same factory to its fragment. The dependencies must be set before
 * build, through setArticleDetailsDependencies or the public field; the module may be left unset.
 * Each provider holds only the AppComponent and asks it again on every get, so build itself
 * fetches nothing.
 */
package app.di;

import dagger.internal.DaggerCollections;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MapFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import android.content.Context;

import androidx.annotation.NonNull;

import com.evsanor.pressreader.android.core.ServiceCache;

import java.util.LinkedHashMap;

import about.MultiTapDetector;
import app.articledetails.ArticleDetailsViewModel;
import app.articledetails.ObjectFactory;
import app.core.ResourceProvider;
import app.devicemanagement.DeviceManagementViewModel;
import app.purchase.PublicationViewModel;
import app.purchase.PublicationViewModelFactory;
import app.settings3.AppConfig;
import app.settings3.DeviceIdentity;
import app.subscriptions.ImageRequestProvider;
import app.subscriptions.SubscriptionsViewModel;
import app.comments4.CommentsViewModel;
import app.di3.DelegatingFactory;
import startup.StartupViewModel;
import startup.StartupViewModelFactory;

public final class AppComponentFactory {
    /** The component AppInitializer built; the screens it serves inject themselves from it. */
    public static ViewModelComponent component;

    /**
     * Returns a fresh Builder on each call; builders share no state.
     */
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public AppComponent appDependencies;
        public AppModule appModule;

        public final void setArticleDetailsDependencies(@NonNull ArticleDetailsComponent dependencies) {
            // Calling getClass on the argument throws NullPointerException for null, so a null
            // dependency fails here rather than later in build.
            dependencies.getClass();
            this.appDependencies = dependencies;
        }

        /**
         * Missing dependencies fail in checkBuilderRequirement; the module defaults to a new AppModule.
         */
        @NonNull
        public final AppComponentImpl build() {
            // A missing module is replaced by a new AppModule, so only the dependencies are
            // required.
            if (this.appModule == null) {
                this.appModule = new AppModule();
            }
            // Throws IllegalStateException naming AppComponent when the dependencies were never
            // set.
            Preconditions.checkBuilderRequirement(this.appDependencies, AppComponent.class);
            AppModule module = this.appModule;
            AppComponent dependencies = this.appDependencies;
            AppComponentImpl component = new AppComponentImpl();
            // The providers only keep the dependencies; each get calls the AppComponent again, so
            // none of its getters run during build.
            ContextProvider contextProvider = new ContextProvider(dependencies);
            component.userProvider = new LocationProvider(module, contextProvider);
            SettingsProvider settingsProvider = new SettingsProvider(dependencies);
            component.dataProvider2 = new ImageRequestProvider(settingsProvider);
            AppConfigProvider appConfigProvider = new AppConfigProvider(dependencies);
            AccountProvider accountProvider = new AccountProvider(dependencies);
            // MultiFactory gets the DeviceIdentity provider first and the AppConfig provider
            // second.
            component.cacheProvider = new MultiFactory(appConfigProvider, accountProvider);
            AppInfoProvider appInfoProvider = new AppInfoProvider(dependencies);
            // The comments factory receives the ServiceCache provider, not the AppInfo.
            component.configProvider = new DelegatingFactory(1, appInfoProvider);

            // The expected size of seven matches the seven puts below; insertion order is kept,
            // but lookups are by class.
            LinkedHashMap map = DaggerCollections.newLinkedHashMapWithExpectedSize(7);
            LocationProvider locationProvider = component.userProvider;
            // Each factory held by the component is null-checked before it goes into the map, so a
            // null factory fails here.
            Preconditions.checkNotNull(locationProvider, "provider");
            map.put(DeviceManagementViewModel.class, locationProvider);

            // The article details, startup and publication entries use shared holder instances
            // rather than factories held by this component.
            map.put(ArticleDetailsViewModel.class, ObjectFactory.InstanceHolder.INSTANCE);

            ImageRequestProvider imageRequestProvider = component.dataProvider2;
            Preconditions.checkNotNull(imageRequestProvider, "provider");
            map.put(SubscriptionsViewModel.class, imageRequestProvider);

            map.put(StartupViewModel.class, StartupViewModelFactory.InstanceHolder.INSTANCE);

            MultiFactory multiFactory = component.cacheProvider;
            Preconditions.checkNotNull(multiFactory, "provider");
            map.put(MultiTapDetector.class, multiFactory);

            map.put(PublicationViewModel.class, PublicationViewModelFactory.SingletonHolder.instance);

            DelegatingFactory delegatingFactory = component.configProvider;
            Preconditions.checkNotNull(delegatingFactory, "provider");
            map.put(CommentsViewModel.class, delegatingFactory);

            Factory viewModelFactoryProvider = dagger.internal.InstanceFactory.create(map);
            // DoubleCheck creates the ViewModelFactory on the first get and returns that same
            // object afterwards, so both fragments below share one factory.
            component.viewModelFactory = DoubleCheck.provider(new ViewModelFactoryProvider(viewModelFactoryProvider));
            return component;
        }
    }

    public static final class AppComponentImpl implements ViewModelComponent {
        public ImageRequestProvider dataProvider2;
        public DelegatingFactory configProvider;
        /**
         * Set once in build; because of DoubleCheck, get after the first call only returns the
         * cached factory.
         */
        public Provider<ViewModelFactory> viewModelFactory;
        public MultiFactory cacheProvider;
        public LocationProvider userProvider;

        @Override
        public void inject(@NonNull app.dialog.IxnotorFragment fragment) {
            // Each inject only assigns the shared factory; whichever inject runs first creates it.
            fragment.viewModelProvider = viewModelFactory.get();
        }

        @Override
        public void inject(@NonNull app.articledetails.ArticleDetailsFragment fragment) {
            fragment.viewModelProvider = viewModelFactory.get();
        }
    }

    /**
     * Hands out the ServiceCache from getAppInstance; build gives this provider to the comments
     * factory.
     */
    public static final class AppInfoProvider implements Factory {
        @NonNull
        public final AppComponent appComponent;

        public AppInfoProvider(@NonNull AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @NonNull
        @Override
        public final ServiceCache get() {
            ServiceCache exp = this.appComponent.getAppInstance();
            // checkNotNullFromComponent throws NullPointerException if the AppComponent returns
            // null, so a missing object fails at the first get; the other providers here do the
            // same, except ContextProvider.
            Preconditions.checkNotNullFromComponent(exp);
            return exp;
        }
    }

    public static final class AccountProvider implements Factory {
        @NonNull
        public final AppComponent appComponent;

        public AccountProvider(@NonNull AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @NonNull
        @Override
        public final AppConfig get() {
            // Returns the AppConfig from getAuthManager; build pairs this provider with the
            // DeviceIdentity one in MultiFactory.
            AppConfig exp = this.appComponent.getAuthManager();
            Preconditions.checkNotNullFromComponent(exp);
            return exp;
        }
    }

    public static final class AppConfigProvider implements Factory {
        @NonNull
        public final AppComponent appComponent;

        public AppConfigProvider(@NonNull AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @NonNull
        @Override
        public final DeviceIdentity get() {
            DeviceIdentity exp = this.appComponent.getAppConfig();
            Preconditions.checkNotNullFromComponent(exp);
            return exp;
        }
    }

    public static final class SettingsProvider implements Factory {
        @NonNull
        public final AppComponent appComponent;

        public SettingsProvider(@NonNull AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @NonNull
        @Override
        public final ResourceProvider get() {
            ResourceProvider exp = this.appComponent.getResourceManager();
            Preconditions.checkNotNullFromComponent(exp);
            return exp;
        }
    }

    public static final class ContextProvider implements Factory {
        @NonNull
        public final AppComponent appComponent;

        public ContextProvider(@NonNull AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Context get() {
            // Unlike the other providers, this one returns the context without a null check.
            return this.appComponent.getContext();
        }
    }
}
