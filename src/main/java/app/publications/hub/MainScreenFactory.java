/*
 * Dagger factory for PublicationsHubViewModel, the largest constructor in this package, which
 * takes twelve dependencies. The constructor only stores twelve providers. All resolution happens
 * in get, which asks each provider once per call and forwards the results positionally. Field
 * names often differ from what they supply: for example, bookmarkProvider yields a
 * BrazeCardsRepository and syncProvider a BillingTrialSource. The generic type on each field is
 * the reliable guide to which constructor argument it feeds.
 */
package app.publications.hub;

import app.catalog2.CatalogService;
import app.core.ResourceProvider;
import app.featured.FeaturedContentSource;
import app.permission.ContextPermissionChecker;
import app.search2.BrazeCardsRepository;
import app.settings.FeatureToggles;
import app.settings3.AppConfig;
import app.settings3.SettingsStore;
import app.wiring.NotificationPrompt;
import app.dralalia.DalraVanUseCases;
import com.evsanor.pressreader.android.deeplinking.DeepLinkResolver;
import dagger.internal.Factory;
import dagger.internal.Provider;
import user.trial.BillingTrialSource;

public final class MainScreenFactory implements Factory {

  public final Provider<AppConfig> appSettingsProvider;

  public final Provider<CatalogService> accountProvider;

  public final Provider<ResourceProvider> sessionProvider;

  /**
   * Despite its name, this provider supplies the ContextPermissionChecker, which is the view
   * model's fourth argument.
   */
  public final Provider<ContextPermissionChecker> contentProvider;

  public final Provider<BrazeCardsRepository> bookmarkProvider;

  public final Provider<DeepLinkResolver> deepLinkProvider;

  public final Provider<NotificationPrompt> adsProvider;

  public final Provider<BillingTrialSource> syncProvider;

  public final Provider<FeatureToggles> networkProvider;

  public final Provider<DalraVanUseCases> themeProvider;

  public final Provider<SettingsStore> configProvider;

  public final Provider<FeaturedContentSource> analyticsProvider;

  /**
   * The raw Provider parameters are assigned to typed fields without any check. A provider of the
   * wrong type is only detected later, when get casts its value to a local variable of the
   * expected type.
   */
  public MainScreenFactory(
      Provider appSettingsProvider,
      Provider accountProvider,
      Provider sessionProvider,
      Provider contentProvider,
      Provider bookmarkProvider,
      Provider deepLinkProvider,
      Provider adsProvider,
      Provider syncProvider,
      Provider networkProvider,
      Provider themeProvider,
      Provider configProvider,
      Provider analyticsProvider
  ) {
    this.appSettingsProvider = appSettingsProvider;
    this.accountProvider = accountProvider;
    this.sessionProvider = sessionProvider;
    this.contentProvider = contentProvider;
    this.bookmarkProvider = bookmarkProvider;
    this.deepLinkProvider = deepLinkProvider;
    this.adsProvider = adsProvider;
    this.syncProvider = syncProvider;
    this.networkProvider = networkProvider;
    this.themeProvider = themeProvider;
    this.configProvider = configProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public final Object get() {
    AppConfig appConfig = this.appSettingsProvider.get();
    CatalogService catalogService = this.accountProvider.get();
    ResourceProvider resourceProvider = this.sessionProvider.get();
    ContextPermissionChecker permissionChecker = this.contentProvider.get();
    BrazeCardsRepository brazeCardsRepository = this.bookmarkProvider.get();
    DeepLinkResolver deepLinkResolver = this.deepLinkProvider.get();
    NotificationPrompt notificationPrompt = this.adsProvider.get();
    BillingTrialSource billingTrialSource = this.syncProvider.get();
    FeatureToggles featureToggles = this.networkProvider.get();
    DalraVanUseCases dalraVanUseCases = this.themeProvider.get();
    SettingsStore settingsStore = this.configProvider.get();
    FeaturedContentSource featuredContentSource = this.analyticsProvider.get();
    return new PublicationsHubViewModel(appConfig, catalogService, resourceProvider, permissionChecker,
        brazeCardsRepository, deepLinkResolver, notificationPrompt, billingTrialSource, featureToggles,
        dalraVanUseCases, settingsStore, featuredContentSource);
  }
}
