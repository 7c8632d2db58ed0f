/*
 * Builds an AccountPresenter from five injected providers. Each get call asks every provider for a
 * value and passes them to a new presenter, so presenters are never reused. The constructor takes
 * its providers in a different order from the fields, but get reads them by name, so that order
 * does not matter.
 */
package accounts;

import analytics3.CompositeAnalyticsTracker;

import app.api.TrialEligibilityService;
import app.catalog3.SignInProviders;
import app.core.ServiceReachability;
import app.di2.AppComponent;
import app.handlers.AuthorizationManager;

/**
 * Builds an AccountPresenter, pulling a fresh value from each provider on every get call.
 */
public final class AccountsViewModelFactory implements dagger.internal.Factory {
   public final javax.inject.Provider<AuthorizationManager> authorizationManagerProvider;
   public final javax.inject.Provider<CompositeAnalyticsTracker> analyticsTrackerProvider;
   public final javax.inject.Provider<ServiceReachability> reachabilityProvider;
   public final javax.inject.Provider<SignInProviders> signInProvidersProvider;
   public final javax.inject.Provider<TrialEligibilityService> trialEligibilityProvider;

   /**
    * The trial eligibility source arrives as an ObjectProvider, so get must cast its value to
    * TrialEligibilityService.
    */
   public AccountsViewModelFactory(javax.inject.Provider reachabilityProvider, AppComponent.AppComponentImpl.ObjectProvider trialEligibilityProvider, javax.inject.Provider analyticsTrackerProvider, javax.inject.Provider authorizationManagerProvider, javax.inject.Provider signInProvidersProvider) {
      this.reachabilityProvider = reachabilityProvider;
      this.trialEligibilityProvider = trialEligibilityProvider;
      this.analyticsTrackerProvider = analyticsTrackerProvider;
      this.authorizationManagerProvider = authorizationManagerProvider;
      this.signInProvidersProvider = signInProvidersProvider;
   }

   @Override
   public final Object get() {
      // Argument order must match AccountPresenter's constructor: reachability, trial eligibility,
      // analytics, authorization manager, sign-in providers.
      return new AccountPresenter(
         this.reachabilityProvider.get(),
         (TrialEligibilityService)this.trialEligibilityProvider.get(),
         this.analyticsTrackerProvider.get(),
         this.authorizationManagerProvider.get(),
         this.signInProvidersProvider.get()
      );
   }
}
