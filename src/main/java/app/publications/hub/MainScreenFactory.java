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
import factory.Provider;
import factory.Provider2;
import supply.Lazy;
import user.trial.BillingTrialSource;

/**
 * Builds a fresh PublicationsHubViewModel on each get(), resolving all twelve dependencies at that
 * moment.
 */
public final class MainScreenFactory implements Provider {

  public final Lazy<AppConfig> appSettingsProvider;

  public final Lazy<CatalogService> accountProvider;

  public final Lazy<ResourceProvider> sessionProvider;

  public final Lazy<ContextPermissionChecker> contentProvider;

  public final Lazy<BrazeCardsRepository> bookmarkProvider;

  public final Lazy<DeepLinkResolver> deepLinkProvider;

  public final Lazy<NotificationPrompt> adsProvider;

  public final Lazy<BillingTrialSource> syncProvider;

  public final Lazy<FeatureToggles> networkProvider;

  public final Lazy<DalraVanUseCases> themeProvider;

  public final Lazy<SettingsStore> configProvider;

  public final Lazy<FeaturedContentSource> analyticsProvider;

  /**
   * Each Provider2 is stored as the Lazy field of the same position; the argument order must match
   * the caller's wiring.
   */
  public MainScreenFactory(
      Provider2 appSettingsProvider,
      Provider2 accountProvider,
      Provider2 sessionProvider,
      Provider2 contentProvider,
      Provider2 bookmarkProvider,
      Provider2 deepLinkProvider,
      Provider2 adsProvider,
      Provider2 syncProvider,
      Provider2 networkProvider,
      Provider2 themeProvider,
      Provider2 configProvider,
      Provider2 analyticsProvider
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
    // Every dependency is fetched on each call, in the exact order the view model constructor
    // expects; swapping two lines of the same type would pass the wrong instance without a compile
    // error.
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
    // The argument order mirrors the locals above; the view model constructor depends on this
    // order.
    return new PublicationsHubViewModel(appConfig, catalogService, resourceProvider, permissionChecker,
        brazeCardsRepository, deepLinkResolver, notificationPrompt, billingTrialSource, featureToggles,
        dalraVanUseCases, settingsStore, featuredContentSource);
  }
}
