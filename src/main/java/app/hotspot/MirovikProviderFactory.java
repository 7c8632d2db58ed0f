package app.hotspot;

import android.content.Context;

import app.core.DialogUtilsKt;
import app.core.ServiceReachability;

import app.settings3.AppConfig;
import app.settings3.SettingsRepository;
import app.settings3.SettingsStore;

import yu.a_2;

/**
 * Builds a HotspotManager from six providers; the repository is passed lazily, not resolved here.
 */
public final class MirovikProviderFactory implements tt.c_2 {
    public final a_2<Context> contextProvider;
    public final a_2<ServiceReachability> clientProvider;
    public final a_2<AppConfig> settingsProvider;
    public final a_2<SettingsStore> prefsProvider;
    public final a_2<DialogUtilsKt> storeProvider;
    public final a_2<SettingsRepository> repositoryProvider;

    public MirovikProviderFactory(javax.inject.Provider contextProvider, javax.inject.Provider clientProvider, javax.inject.Provider settingsProvider,
            javax.inject.Provider prefsProvider, javax.inject.Provider storeProvider, javax.inject.Provider repositoryProvider) {
        this.contextProvider = contextProvider;
        this.clientProvider = clientProvider;
        this.settingsProvider = settingsProvider;
        this.prefsProvider = prefsProvider;
        this.storeProvider = storeProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public final Object get() {
        Context contextArg = this.contextProvider.get();
        ServiceReachability clientArg = this.clientProvider.get();
        AppConfig settingsArg = this.settingsProvider.get();
        SettingsStore prefsArg = this.prefsProvider.get();
        DialogUtilsKt storeArg = this.storeProvider.get();
        // Unused; the lazy wrapper below handles the uninitialized state itself.
        Object uninitialized = tt.b_2.c;
        a_2<SettingsRepository> repositoryProvider = this.repositoryProvider;
        // Lazy wrapping defers creating the repository until the manager first asks for it, and
        // reuses that instance afterwards.
        st.a_2 lazyRepository = tt.b_2.a(new tt.f_2(repositoryProvider));
        return new HotspotManager(contextArg, clientArg, settingsArg, prefsArg, storeArg, lazyRepository);
    }
}
