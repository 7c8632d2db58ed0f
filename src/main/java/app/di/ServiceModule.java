/*
 * Assembles a small service component. The builder supplies default AppModules for the scheduler
 * and JSON factory slots and requires an ArticleDetailsComponent. ServiceComponentImpl then wires
 * an account provider over that component, one cached NewspaperProviderHolder, and one cached
 * RadioRepository built from both.
 */
package app.di;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import java.util.Objects;


import app.network.client.ServiceClient;

import app.radio.RadioRepository;


import di.providers2.NewspaperProviderFactory;


import provider.NewspaperProviderHolder;

public final class ServiceModule {
    public static ServiceModuleBuilder builder() {
        return new ServiceModuleBuilder();
    }

    public static final class ServiceModuleBuilder {
        /**
         * Both module slots are AppModule: jsonFactory goes to the newspaper factory and scheduler
         * to the radio MultiProvider.
         */
        public AppModule scheduler;
        public AppModule jsonFactory;
        public ArticleDetailsComponent appModule;

        /**
         * The scheduler and JsonFactory fall back to defaults when unset, but the ArticleDetailsComponent is
         * required; build fails without it.
         */
        public final ServiceComponentImpl build() {
            if (this.scheduler == null) {
                this.scheduler = new AppModule();
            }

            if (this.jsonFactory == null) {
                this.jsonFactory = new AppModule();
            }

            // Throws IllegalStateException when no ArticleDetailsComponent was set, by which point
            // the default modules are already stored on the builder.
            Preconditions.checkBuilderRequirement(this.appModule, ArticleDetailsComponent.class);
            return new ServiceComponentImpl(this.scheduler, this.jsonFactory, this.appModule);
        }

        public final void setAppModule(final ArticleDetailsComponent appModule) {
            // Rejects null immediately; the two module fields have no setters and are set directly
            // if needed.
            Objects.requireNonNull(appModule);
            this.appModule = appModule;
        }
    }

    public static final class ServiceComponentImpl implements ConfigHolder2 {
        public final ArticleDetailsComponent appComponent;
        public final AccountProvider accountProvider;
        public final Provider<NewspaperProviderHolder> newspaperProvider;
        public final Provider<RadioRepository> radioProvider;

        public ServiceComponentImpl(final AppModule schedulerParam, final AppModule jsonFactoryParam, final ArticleDetailsComponent appComponentParam) {
            this.appComponent = appComponentParam;
            this.accountProvider = new AccountProvider(appComponentParam);
            // Must be created before radioProvider, which is handed this cached provider. The raw
            // cast below skips the generic type check.
            this.newspaperProvider = DoubleCheck.provider(new NewspaperProviderFactory(jsonFactoryParam));
            this.radioProvider = DoubleCheck.provider((Provider) new MultiProvider(schedulerParam, this.accountProvider, this.newspaperProvider, 1));
        }

        /**
         * Looks up the user profile on every get and fails if the ArticleDetailsComponent returns null.
         */
        public static final class AccountProvider implements Factory {
            public final ArticleDetailsComponent appComponent;

            public AccountProvider(final ArticleDetailsComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public final Object get() {
                ServiceClient userProfile = this.appComponent.getUserProfile();
                Preconditions.checkNotNullFromComponent(userProfile);
                return userProfile;
            }
        }
    }
}
