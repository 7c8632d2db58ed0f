package app.search2;

import com.braze.Braze;

import app.braze.BrazeBannerMapper;
import app.braze.SingletonProvider;

/**
 * Dagger factory that builds a new BrazeCardsRepository on every get() call. It combines the
 * injected Braze provider with the shared SingletonProvider instance, which serves as the banner
 * mapper source.
 */
public final class BrazeSessionProvider implements dagger.internal.Factory {

    public final javax.inject.Provider<Braze> brazeProvider;

    public final javax.inject.Provider<BrazeBannerMapper> analyticsProvider;

    public BrazeSessionProvider(javax.inject.Provider provider) {
        // The mapper provider is not injected; it is always the static holder instance.
        SingletonProvider sp = SingletonProvider.Holder.instance;
        this.brazeProvider = provider;
        this.analyticsProvider = sp;
    }

    @Override
    public Object get() {
        Braze braze = brazeProvider.get();
        BrazeBannerMapper bannerMapper = analyticsProvider.get();
        return new BrazeCardsRepository(braze, bannerMapper);
    }
}
