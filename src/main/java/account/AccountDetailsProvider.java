/*
 * Dagger factory for SocialLinkViewModel. It holds five providers: four are handed in from the app
 * component, and one is fixed to the shared SettingsLazy holder instance. get draws one value from
 * each provider to construct the model. Nothing is cached, so each call yields a separate model.
 */
package account;

import analytics3.CompositeAnalyticsTracker;
import app.catalog3.SignInProviders;
import app.di2.AppComponent;
import app.handlers.AuthorizationManager;
import app.settings3.AppConfig;
import dagger.internal.Factory;
import factory.GetAuthUrlUseCase;
import factory.SettingsLazy;
import javax.inject.Provider;

/**
 * Factory that builds a new SocialLinkViewModel on every get call, pulling each dependency
 * from its provider at that moment.
 */
public final class AccountDetailsProvider implements Factory {
    public final Provider<AuthorizationManager> accountProvider;
    public final Provider<AppConfig> detailsProvider;
    public final Provider<GetAuthUrlUseCase> settingsProvider;
    public final Provider<SignInProviders> syncProvider;
    public final Provider<CompositeAnalyticsTracker> sessionProvider;

    public AccountDetailsProvider(AppComponent.AppComponentImpl.DataProvider accountProvider, AppComponent.AppComponentImpl.AppConfigProvider detailsProvider, AppComponent.AppComponentImpl.LoggerProvider sessionProvider, AppComponent.AppComponentImpl.ConfigProvider syncProvider) {
        // The GetAuthUrlUseCase slot is not a constructor parameter. It always takes
        // SettingsLazy.Holder.INSTANCE, so callers cannot supply a different one.
        SettingsLazy settingsLazy = SettingsLazy.Holder.INSTANCE;
        this.accountProvider = accountProvider;
        this.detailsProvider = detailsProvider;
        this.sessionProvider = sessionProvider;
        this.settingsProvider = settingsLazy;
        this.syncProvider = syncProvider;
    }

    @Override
    public final Object get() {
        // The argument order must match the SocialLinkViewModel constructor, which puts session
        // before settings, unlike the order of the fields.
        return new SocialLinkViewModel(this.accountProvider.get(), this.detailsProvider.get(), this.sessionProvider.get(), this.settingsProvider.get(), this.syncProvider.get());
    }
}
