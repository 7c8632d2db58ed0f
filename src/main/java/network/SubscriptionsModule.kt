package network

/**
 * The subscriptions' module of the app's component (app.di3.AppComponent): it holds no state;
 * SubscriptionsSourceFactory takes it with the service cache.
 */
class SubscriptionsModule
