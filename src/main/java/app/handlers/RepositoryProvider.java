/*
 * Dagger factory that builds a new AuthorizationManager on every get call. Each call takes a fresh
 * value from each of the four providers. The field names do not match the types they provide:
 * serviceProvider yields a SettingsStore, settingsProvider a DeviceIdentity, sessionProvider a
 * ServiceCache and deviceProvider a MigrationContext.
 */
package app.handlers;

import app.settings3.DeviceIdentity;
import app.settings3.SettingsStore;

import app.accounts.migration.MigrationContext;

import app.di.ServiceObjectProvider;

import com.evsanor.pressreader.android.core.ServiceCache;

public final class RepositoryProvider implements dagger.internal.Factory {
   public final javax.inject.Provider<MigrationContext> deviceProvider;
   public final javax.inject.Provider<SettingsStore> serviceProvider;
   public final javax.inject.Provider<ServiceCache> sessionProvider;
   public final javax.inject.Provider<DeviceIdentity> settingsProvider;

   public RepositoryProvider(dagger.internal.Provider serviceProvider, dagger.internal.Provider settingsProvider, dagger.internal.Provider sessionProvider, ServiceObjectProvider deviceProvider) {
      this.serviceProvider = serviceProvider;
      this.settingsProvider = settingsProvider;
      this.sessionProvider = sessionProvider;
      this.deviceProvider = deviceProvider;
   }

   @Override
   public final Object get() {
      // Arguments go in the order settings store, device identity, service cache, migration
      // context; they must match AuthorizationManager's constructor.
      return new AuthorizationManager(
         this.serviceProvider.get(),
         this.settingsProvider.get(),
         this.sessionProvider.get(),
         this.deviceProvider.get()
      );
   }
}
