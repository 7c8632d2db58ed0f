/*
 * Dagger factory that creates a new UserProfileRepository on each get(), pulling its five
 * dependencies from the providers at call time. Nothing is cached here, so whether dependencies
 * are shared between repositories depends on how each provider is scoped.
 */
package app.issues;

import app.account.AccountProfileParser;
import app.account.CcDataUpdateMapper;
import app.account.RegistrationFieldParser;

import app.factory.CacheDataSource;

import billing.PurchaseSyncer;

import javax.inject.Provider;
public final class UserProfileRepositoryFactory implements dagger.internal.Factory<UserProfileRepository> {

    public final Provider<PurchaseSyncer> purchaseSyncerProvider;
    public final Provider<CacheDataSource> cacheProvider;
    public final Provider<AccountProfileParser> profileParserProvider;
    public final Provider<RegistrationFieldParser> registrationParserProvider;
    public final Provider<CcDataUpdateMapper> ccDataMapperProvider;

    /**
     * The raw Provider parameters are assigned to typed fields without a check. Each passed
     * provider must supply the type its field declares; a mismatch only shows up as a
     * ClassCastException when get() runs.
     */
    public UserProfileRepositoryFactory(Provider purchaseSyncerProvider, Provider cacheProvider,
            Provider profileParserProvider, Provider registrationParserProvider, Provider ccDataMapperProvider) {
        this.purchaseSyncerProvider = purchaseSyncerProvider;
        this.cacheProvider = cacheProvider;
        this.profileParserProvider = profileParserProvider;
        this.registrationParserProvider = registrationParserProvider;
        this.ccDataMapperProvider = ccDataMapperProvider;
    }

    @Override
    public final UserProfileRepository get() {
        PurchaseSyncer purchaseSyncer = this.purchaseSyncerProvider.get();
        CacheDataSource cache = this.cacheProvider.get();
        AccountProfileParser profileParser = this.profileParserProvider.get();
        RegistrationFieldParser registrationParser = this.registrationParserProvider.get();
        CcDataUpdateMapper ccDataMapper = this.ccDataMapperProvider.get();
        // Dependencies are fetched on every call, so an unscoped provider hands each repository
        // its own instance. The arguments follow the constructor's parameter order.
        return new UserProfileRepository(purchaseSyncer, cache, profileParser, registrationParser, ccDataMapper);
    }
}
