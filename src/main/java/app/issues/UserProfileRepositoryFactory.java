package app.issues;

import app.account.AccountProfileParser;
import app.account.CcDataUpdateMapper;
import app.account.RegistrationFieldParser;

import app.factory.CacheDataSource;

import billing.PurchaseSyncer;

import yu.a_2;

/**
 * Resolves all five providers on each get() call, so every call yields a new
 * UserProfileRepository.
 */
public final class UserProfileRepositoryFactory implements tt.c_2 {

    public final a_2<PurchaseSyncer> purchaseSyncerProvider;
    public final a_2<CacheDataSource> cacheProvider;
    public final a_2<AccountProfileParser> profileParserProvider;
    public final a_2<RegistrationFieldParser> registrationParserProvider;
    public final a_2<CcDataUpdateMapper> ccDataMapperProvider;

    public UserProfileRepositoryFactory(tt.e_2 purchaseSyncerProvider, tt.e_2 cacheProvider,
            tt.e_2 profileParserProvider, tt.e_2 registrationParserProvider, tt.e_2 ccDataMapperProvider) {
        this.purchaseSyncerProvider = purchaseSyncerProvider;
        this.cacheProvider = cacheProvider;
        this.profileParserProvider = profileParserProvider;
        this.registrationParserProvider = registrationParserProvider;
        this.ccDataMapperProvider = ccDataMapperProvider;
    }

    @Override
    public final Object get() {
        PurchaseSyncer purchaseSyncer = this.purchaseSyncerProvider.get();
        CacheDataSource cache = this.cacheProvider.get();
        AccountProfileParser profileParser = this.profileParserProvider.get();
        RegistrationFieldParser registrationParser = this.registrationParserProvider.get();
        CcDataUpdateMapper ccDataMapper = this.ccDataMapperProvider.get();
        // Arguments must stay in the repository constructor's order; several share similar parser
        // roles.
        return new UserProfileRepository(purchaseSyncer, cache, profileParser, registrationParser, ccDataMapper);
    }
}
