/*
 * Supplies AccountRegistrar instances for dependency injection: get pulls one value from each of
 * five component providers and passes them in constructor order. The field names do not describe
 * what the providers yield, so go by the declared provider types when matching arguments.
 */
package registration;

import analytics3.CompositeAnalyticsTracker;
import com.evsanor.pressreader.android.core.ServiceCache;
import app.di2.AppComponent;
import app.settings3.AppConfig;
import app.settings3.DeviceIdentity;
import app.settings3.SettingsStore;

public final class ReaderFactory implements dagger.internal.Factory<AccountRegistrar> {
  public final javax.inject.Provider<CompositeAnalyticsTracker> settingsProvider;

  public final javax.inject.Provider<AppConfig> userProvider;

  public final javax.inject.Provider<DeviceIdentity> sessionProvider;

  public final javax.inject.Provider<SettingsStore> apiProvider;

  public final javax.inject.Provider<ServiceCache> coreProvider;

  public ReaderFactory(AppComponent.AppComponentImpl.LoggerProvider settingsProvider,
      AppComponent.AppComponentImpl.AppConfigProvider userProvider,
      AppComponent.AppComponentImpl.TranslationProvider sessionProvider,
      AppComponent.AppComponentImpl.HostProvider apiProvider,
      AppComponent.AppComponentImpl.AppInfoProvider coreProvider) {
    this.settingsProvider = settingsProvider;
    this.userProvider = userProvider;
    this.sessionProvider = sessionProvider;
    this.apiProvider = apiProvider;
    this.coreProvider = coreProvider;
  }

  @Override
  public final AccountRegistrar get() {
    // Arguments in order: analytics tracker, app config, device identity, settings store, service
    // cache. A new registrar is built on every call.
    return new AccountRegistrar(settingsProvider.get(), userProvider.get(), sessionProvider.get(), apiProvider.get(), coreProvider.get());
  }
}
